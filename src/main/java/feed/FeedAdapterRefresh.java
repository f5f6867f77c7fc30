/*
 * Runs once for each value collected from a state flow and tells the feed fragment's adapter that
 * one position changed. create binds the emitted value to a fresh instance, invoke runs that
 * instance at once and returns Unit, and invokeSuspend has no suspension point, so each run
 * completes before invoke returns.
 */
package feed;

import chat.ChatAdapter;
import com.ixvevel.android.ui.screens.feed.FeedFragment;
import kotlin.coroutines.Continuation;
import app.coroutines.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import java.util.LinkedList;
import kotlin.ResultKt;
import kotlin.Unit;

public final class FeedAdapterRefresh extends SuspendLambda implements Function2 {

    public Object item;
    public final FeedFragment feedFragment;

    public FeedAdapterRefresh(Continuation continuation, FeedFragment feedFragment) {
        super(2, continuation);
        this.feedFragment = feedFragment;
    }

    @Override
    public final Continuation create(Object item, Continuation continuation) {
        FeedAdapterRefresh refresh = new FeedAdapterRefresh(continuation, feedFragment);
        refresh.item = item;
        return refresh;
    }

    @Override
    public final Object invoke(Object item, Object continuation) {
        // invoke drops invokeSuspend's result and always returns Unit; nothing is lost because
        // invokeSuspend only ever returns Unit.
        FeedAdapterRefresh refresh = (FeedAdapterRefresh) create(item, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        refresh.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        LinkedList newItems = (LinkedList) item;
        ChatAdapter loadingIndicatorId = feedFragment.adapter;
        // The position passed is the adapter's current item count, so with 5 items position 5 is
        // notified.
        loadingIndicatorId.notifyItemChanged(loadingIndicatorId.items.size());
        return Unit.INSTANCE;
    }
}
