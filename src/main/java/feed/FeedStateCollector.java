/*
 * Collects the feed's state flow and, for each value, runs a FeedAdapterRefresh that notifies the
 * fragment's adapter. FeedLifecycleCollector uses an instance as the block for repeatOnLifecycle,
 * so collection restarts from a fresh instance at each start. Label 0 begins collection, and label
 * 1 returns once collection resumes and ends.
 */
package feed;

import app.likes2.CollectorAdapter;
import com.ixvevel.android.ui.screens.feed.FeedFragment;
import kotlin.coroutines.Continuation;
import app.coroutines.SuspendLambda;
import app.flow.internal.EmptyFlowCollector;
import flows.StateFlowHolder;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class FeedStateCollector extends SuspendLambda implements Function2 {

    public int label;

    public final StateFlowHolder flow;
    public final FeedFragment feedFragment;

    public FeedStateCollector(StateFlowHolder flow, Continuation continuation, FeedFragment feedFragment) {
        super(2, continuation);
        this.flow = flow;
        this.feedFragment = feedFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is not kept; only the flow holder and fragment carry over, so each
        // run starts at label 0.
        return new FeedStateCollector(flow, continuation, feedFragment);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FeedStateCollector) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object param1Object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int i = label;
        if (i != 0) {
            if (i == 1) {
                ResultKt.throwOnFailure(param1Object);
            } else {
                // Any label besides 0 and 1 signals a resume with no preceding invoke.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } else {
            ResultKt.throwOnFailure(param1Object);
            FeedAdapterRefresh refresh = new FeedAdapterRefresh(null, feedFragment);
            // label is set to 1 before collecting, so a resume after suspension only checks the
            // result and returns.
            label = 1;
            CollectorAdapter collector = new CollectorAdapter(EmptyFlowCollector.INSTANCE, refresh);
            // The collected flow is the flow field inside StateFlowHolder, and the refresh lambda
            // is wrapped with EmptyFlowCollector.INSTANCE.
            if (this.flow.flow.collect(collector, this) == suspended) {
                return suspended;
            }
        }
        return Unit.INSTANCE;
    }
}
