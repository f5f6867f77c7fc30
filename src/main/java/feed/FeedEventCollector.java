/*
 * Collects the feed's event flow and hands each value to a FeedProgressUpdater, which changes the
 * fragment's progress view. It is a two-state coroutine: label 0 starts collection, and label 1 is
 * the resume after collection suspended, which just completes. FeedEventLifecycleCollector passes
 * an instance to repeatOnLifecycle, which calls invoke with a new scope each time the block is
 * started.
 */
package feed;

import app.likes2.CollectorAdapter;
import com.ixvevel.android.ui.screens.feed.FeedFragment;
import kotlin.coroutines.Continuation;
import app.coroutines.SuspendLambda;
import app.flow.internal.EmptyFlowCollector;
import flows.ProfileFlow;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class FeedEventCollector extends SuspendLambda implements Function2 {

    public int label;

    public final ProfileFlow eventFlow;
    public final FeedFragment feedFragment;

    public FeedEventCollector(ProfileFlow eventFlow, Continuation continuation, FeedFragment feedFragment) {
        super(2, continuation);
        this.eventFlow = eventFlow;
        this.feedFragment = feedFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // create ignores the scope value and copies only the flow and fragment, so every invoke
        // runs on a fresh instance that starts at label 0.
        return new FeedEventCollector(eventFlow, continuation, feedFragment);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FeedEventCollector) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object param1Object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (label) {

            case 0:
                ResultKt.throwOnFailure(param1Object);
                FeedProgressUpdater updater = new FeedProgressUpdater(null, feedFragment);
                // label is set before collect so that, if collect suspends, the resume enters case
                // 1 instead of starting a second collection.
                label = 1;
                // The updater is wrapped with EmptyFlowCollector.INSTANCE in a CollectorAdapter;
                // returning COROUTINE_SUSPENDED hands control back until collect resumes this
                // continuation.
                if (this.eventFlow.collect(new CollectorAdapter(EmptyFlowCollector.INSTANCE, updater), this) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;

            case 1:
                ResultKt.throwOnFailure(param1Object);
                return Unit.INSTANCE;

            default:
                // Any label other than 0 or 1 means resume was called without invoke first.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");

        }
    }

}
