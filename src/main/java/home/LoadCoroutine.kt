package home

import android.os.Bundle
import app.photos.SearchUsersJob
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.ixvevel.android.domain.models.ListItem
import homescreen.LoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow

/**
 * One load of the home search: runs SearchUsersJob on the view model's repository and adds each
 * found user or ad to the view model's list. A null from the job ends the page: the state turns
 * ERROR when nothing is shown, else LOADED.
 */
class LoadCoroutine(private val viewModel: LoadingViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.stateFlow.value = LoadingState.LOADING
        callbackFlow<Any?> { SearchUsersJob(viewModel.repository).run(this) }.collect { item ->
            if (item is ListItem) {
                viewModel.pendingEvents.add(item)
                viewModel.stateFlow.value = LoadingState.LOADED
                viewModel.eventChannel.emit(item)
            } else {
                viewModel.stateFlow.value =
                    if (viewModel.pendingEvents.isEmpty()) LoadingState.ERROR else LoadingState.LOADED
            }
        }
    }

    companion object {
        @JvmStatic
        fun reportPreviousPage(position: Int) {
            Firebase.analytics.logEvent("previous_card", Bundle().apply { putInt("position", position) })
        }
    }
}
