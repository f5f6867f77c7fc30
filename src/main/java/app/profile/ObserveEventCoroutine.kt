/*
 * Collects the like subscription in the view model scope through a LikeStateCollector given tag 1.
 */
package app.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun ProfileViewModel.observeEvent() {
    viewModelScope.launch {
        profileSession.subscribeProfileLike().collect(collector = LikeStateCollector(this, this@observeEvent, 1))
    }
}
