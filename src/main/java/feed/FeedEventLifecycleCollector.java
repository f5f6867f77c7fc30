/*
 * Keeps the feed's event flow collected only while the given lifecycle owner is at least STARTED.
 * It gives repeatOnLifecycle a template FeedEventCollector, which is launched on each move to
 * STARTED and cancelled when the lifecycle falls below it. The call suspends until the lifecycle
 * is destroyed. Label 0 makes that call, and label 1 finishes after it resumes.
 */
package feed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.RepeatOnLifecycleKt;
import com.ixvevel.android.ui.screens.feed.FeedFragment;
import kotlin.coroutines.Continuation;
import app.coroutines.SuspendLambda;
import flows.ProfileFlow;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class FeedEventLifecycleCollector extends SuspendLambda implements Function2 {

    public int label;

    public final LifecycleOwner lifecycleOwner;
    public final ProfileFlow eventFlow;
    public final FeedFragment feedFragment;

    public FeedEventLifecycleCollector(LifecycleOwner lifecycleOwner, ProfileFlow eventFlow, Continuation continuation, FeedFragment feedFragment) {
        super(2, continuation);
        this.lifecycleOwner = lifecycleOwner;
        this.eventFlow = eventFlow;
        this.feedFragment = feedFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FeedEventLifecycleCollector(lifecycleOwner, eventFlow, continuation, feedFragment);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FeedEventLifecycleCollector) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
                // Only labels 0 and 1 exist, so any other value means resume came before invoke.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        }

        ResultKt.throwOnFailure(param1Object);
        // The continuation is null because this instance is only a template: each invoke from
        // repeatOnLifecycle goes through create, which builds a new instance with a real
        // continuation.
        FeedEventCollector collector = new FeedEventCollector(eventFlow, null, feedFragment);
        // Setting label first makes the resume after repeatOnLifecycle return through the label 1
        // branch rather than launch it again.
        label = 1;
        if (RepeatOnLifecycleKt.repeatOnLifecycle(lifecycleOwner, Lifecycle.State.STARTED, collector, this) == suspended) {
            return suspended;
        }

        return Unit.INSTANCE;
    }
}
