package app.ads.yandex;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import app.view.ViewUtils;
import java.util.Set;

/**
 * Flow over a source flow whose meaning of arg1 and arg2 depends on variant. Variants 0 and 1 pass
 * each upstream value through a FilterCollector. Any other variant combines two flows.
 */
public final class FilteredFlow implements Flow {
    public final int variant;
    public final Object arg2;
    public final Object arg1;
    public final Flow source;

    public FilteredFlow(Flow flow2, Object obj, Object obj2, int i) {
        this.variant = i;
        this.source = flow2;
        this.arg1 = obj;
        this.arg2 = obj2;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation2) {
        Object unit = Unit.INSTANCE;
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        Flow source = this.source;
        // Variants 0 and 1 expect a String in arg1. arg2 is a String for variant 0 and a Set for
        // variant 1. Any other variant expects a SourceFlow, a DataFlow and a Function3, and a
        // mismatch throws ClassCastException here.
        switch (this.variant) {
            case 0: {
                Object result = source.collect(new FilterCollector(collector, (String) arg1, (String) arg2, 0), continuation2);
                // The suspend marker is passed through so the caller suspends. Any other result
                // means collection finished, which is reported as Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
            case 1: {
                Object result = source.collect(new FilterCollector(collector, (String) arg1, (Set) arg2, 1), continuation2);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
            default: {
                // Combines both flows and applies the transform to their latest values
                Object result = FlowKt.combine(source, (Flow) arg1, (Function3) arg2).collect(collector, continuation2);
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (result != suspended) {
                    result = unit;
                }
                return result == suspended ? result : unit;
            }
        }
    }
}
