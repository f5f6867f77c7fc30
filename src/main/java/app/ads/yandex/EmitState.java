/*
 * Suspension frame for BooleanSettingMapper.emit. When resumed, invokeSuspend keeps the incoming
 * value in result, sets the sign bit of state and calls emit again with a null value and this
 * frame, so emit can read result and state back.
 */
package app.ads.yandex;

import app.coroutines.InterceptingContinuation;
import kotlin.coroutines.Continuation;

public final class EmitState extends InterceptingContinuation {
    public Object result;
    public int state;
    public final BooleanSettingMapper mapper;

    public EmitState(BooleanSettingMapper booleanSettingMapper, Continuation continuation2) {
        super(continuation2);
        this.mapper = booleanSettingMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.mapper.emit(null, this);
    }
}
