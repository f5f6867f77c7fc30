/*
 * Ties collection of the feed's state flow to the lifecycle owner, running it only while the owner
 * is at least STARTED. It passes a template FeedStateCollector to repeatOnLifecycle, which starts
 * a fresh copy each time STARTED is reached and cancels it when the state drops below. Control
 * stays in that call until the lifecycle is destroyed. The label 1 branch then just returns Unit.
 */
package feed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.RepeatOnLifecycleKt;
import com.ixvevel.android.ui.screens.feed.FeedFragment;
import kotlin.coroutines.Continuation;
import app.coroutines.SuspendLambda;
import flows.StateFlowHolder;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class FeedLifecycleCollector extends SuspendLambda implements Function2 {

    public int label;

    public final LifecycleOwner lifecycleOwner;
    public final StateFlowHolder stateFlow;
    public final FeedFragment feedFragment;

    public FeedLifecycleCollector(LifecycleOwner lifecycleOwner, StateFlowHolder stateFlow, Continuation continuation, FeedFragment feedFragment) {
        super(2, continuation);
        this.lifecycleOwner = lifecycleOwner;
        this.stateFlow = stateFlow;
        this.feedFragment = feedFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FeedLifecycleCollector(lifecycleOwner, stateFlow, continuation, feedFragment);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FeedLifecycleCollector) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object param1Object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = label;

        if(i!=0){
            if(i==1){
                ResultKt.throwOnFailure(param1Object);
                return Unit.INSTANCE;
            } else {
                // Labels other than 0 and 1 are never set, so reaching this means resume preceded
                // invoke.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        }

        ResultKt.throwOnFailure(param1Object);
        // A null continuation suffices here because repeatOnLifecycle never resumes this object;
        // its invoke calls create, which makes the instance that actually runs.
        FeedStateCollector collector = new FeedStateCollector(stateFlow, null, feedFragment);
        // label moves to 1 before suspending, so the later resume skips the collector setup and
        // just completes.
        label = 1;
        if (RepeatOnLifecycleKt.repeatOnLifecycle(lifecycleOwner, Lifecycle.State.STARTED, collector, this) == suspended) {
            return suspended;
        }

        return Unit.INSTANCE;
    }
}
