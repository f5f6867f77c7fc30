/*
 * Reacts to each progress state sent to the feed fragment by showing, hiding or replacing the
 * loading indicator. invoke creates an instance holding the state and runs invokeSuspend at once,
 * which branches on the state's ordinal and never suspends. The fragment's binding must be
 * available whenever a state arrives, because every branch reads it.
 */
package feed;

import android.view.View;
import com.ixvevel.android.ui.screens.feed.FeedFragment;
import kotlin.coroutines.Continuation;
import app.coroutines.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

public final class FeedProgressUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Holds the value given to create; invokeSuspend casts it to ProgressState, so any other type
     * throws ClassCastException.
     */
    public Object state;

    public final FeedFragment feedFragment;

    public FeedProgressUpdater(Continuation continuation, FeedFragment feedFragment) {
        super(2, continuation);
        this.feedFragment = feedFragment;
    }

    @Override
    public final Continuation create(Object state, Continuation continuation) {
        FeedProgressUpdater updater = new FeedProgressUpdater(continuation, feedFragment);
        updater.state = state;
        return updater;
    }

    @Override
    public final Object invoke(Object state, Object continuation) {
        FeedProgressUpdater updater = (FeedProgressUpdater) create(state, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int ordinal = ((ProgressState) this.state).ordinal();
        if (ordinal == 0) {
            // For ordinal 0 the progress view becomes VISIBLE only while the view model has no
            // pages. With one or more pages already loaded it is set to GONE, so a reload over
            // existing content keeps the indicator hidden.
            if (feedFragment.viewModel.pages.isEmpty()) {
                feedFragment.getBinding().progressView.setVisibility(0);
            } else {
                feedFragment.getBinding().progressView.setVisibility(8);
            }
        } else if (ordinal == 1) {
            // Ordinal 1 hides the indicator, changing visibility only if it is currently VISIBLE.
            if (feedFragment.getBinding().progressView.getVisibility() == 0) {
                feedFragment.getBinding().progressView.setVisibility(8);
            }
        } else if (ordinal != 2) {
            // Ordinals above 2 have no branch and throw NoWhenBranchMatchedException.
            throw new NoWhenBranchMatchedException();
        } else {
            // Ordinal 2 inflates a layout against rootLayout for its layout parameters without
            // attaching it, hides the indicator, then appends the view. Each time this state
            // arrives, one more view is added.
            View view = feedFragment.getLayoutInflater().inflate(2131558464, feedFragment.getBinding().rootLayout, false);
            if (feedFragment.getBinding().progressView.getVisibility() == 0) {
                feedFragment.getBinding().progressView.setVisibility(8);
            }
            feedFragment.getBinding().rootLayout.addView(view);
        }
        return Unit.INSTANCE;
    }

}
