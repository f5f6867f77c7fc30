/*
 * Loads photo feed pages for the view model and collects them in the scope this coroutine is
 * launched in. On its first run it builds a flow from a FeedPageLoader over the view model's photo
 * query and wraps it with a FeedFlowHandler in a MappedFlow. That flow goes through
 * DataFlowKt.flowOn with IoScheduler.INSTANCE and is collected by a CollectorAdapter holding the
 * scope and view model. The coroutine ends when that collection returns.
 */
package feed;

import app.likes2.CollectorAdapter;
import kotlin.coroutines.Continuation;
import app.coroutines.SuspendLambda;
import feedflow.FeedFlowHandler;
import flows.DataFlowKt;
import flows.FlowSource;
import flows.FlowStream;
import flows.MappedFlow;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.photos.FeedPageLoader;
import app.photos.PhotoFeedQuery;
import kotlin.ResultKt;
import schedulers.IoScheduler;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class FeedPagingCollector extends SuspendLambda implements Function2 {

    public int label;
    public Object scope;
    public final ConfigKeys viewModel;

    public FeedPagingCollector(ConfigKeys viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        FeedPagingCollector collector = new FeedPagingCollector(this.viewModel, continuation);
        // The scope given to invoke is kept here because invokeSuspend reads it only on its first
        // run, to pass it to the collector.
        collector.scope = scope;
        return collector;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FeedPagingCollector) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object param1Object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch(this.label){

            case 0:
                ResultKt.throwOnFailure(param1Object);
                // The cast relies on invoke having supplied a CoroutineScope; invoke casts the
                // same value first, so a wrong type fails there.
                CoroutineScope coroutineScope = (CoroutineScope)this.scope;
                PhotoFeedQuery photoFeedQuery = this.viewModel.photoQuery;
                FlowSource source = DataFlowKt.createFlow(new FeedPageLoader(photoFeedQuery, null));
                FeedFlowHandler handler = new FeedFlowHandler(this.viewModel, null);
                MappedFlow mappedFlow = new MappedFlow(source, handler);
                FlowStream ioFlow = DataFlowKt.flowOn(mappedFlow, IoScheduler.INSTANCE);
                CollectorAdapter collector = new CollectorAdapter(9, coroutineScope, this.viewModel);
                // label becomes 1 before collect so that, if collection suspends, the resume lands
                // in case 1 and the flow is not rebuilt.
                this.label = 1;
                if(ioFlow.collect(collector, this) == suspended){
                    return suspended;
                }
                // A direct return from collect and the later resume in case 1 both end at the
                // single Unit return below.
                break;

            case 1:
                ResultKt.throwOnFailure(param1Object);
                break;

            default:
                // Only labels 0 and 1 are ever set, so any other value is a resume without a prior
                // invoke.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");

        }

        return Unit.INSTANCE;
    }

}
