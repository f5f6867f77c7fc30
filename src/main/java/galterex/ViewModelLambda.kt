package galterex

import androidx.lifecycle.viewModelScope
import app.likes.LikesAdapter
import kotlinx.coroutines.launch

/** Id 0 builds the list adapter; any other id starts loading more super likes. */
internal class ViewModelLambda(
    private val fragment: GalteRexFragment,
    private val id: Int
) : () -> Any {
    /**
     * The caller casts the result: id 0 gives the adapter, and every other id gives Unit.
     */
    override operator fun invoke(): Any {
        return when (id) {
            0 -> LikesAdapter(fragment.viewModel.likes)
            else -> {
                val viewModel = fragment.viewModel
                // The load runs in viewModelScope, so it outlives the fragment's view.
                viewModel.viewModelScope.launch {
                    ViewModelLoadCoroutine(viewModel)(this)
                }
                Unit
            }
        }
    }
}
