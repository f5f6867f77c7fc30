/*
 * Suspension frame for FilterCollector.emit. When resumed, invokeSuspend keeps the incoming value
 * in result, sets the sign bit of state and calls emit again with a null value and this frame, so
 * emit can read result and state back.
 */
package app.ads.yandex;

import app.coroutines.InterceptingContinuation;
import kotlin.coroutines.Continuation;

public final class EmitContinuation extends InterceptingContinuation {
    public Object result;
    public int state;
    public final FilterCollector collector;

    public EmitContinuation(FilterCollector filterCollector, Continuation continuation2) {
        super(continuation2);
        this.collector = filterCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
