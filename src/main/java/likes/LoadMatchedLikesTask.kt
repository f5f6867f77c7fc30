package likes

import app.likes2.MatchedLikesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Loads the first page of matched likes into the view model. */
class LoadMatchedLikesTask(
    private val viewModel: MatchedLikesViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadPage()
}
