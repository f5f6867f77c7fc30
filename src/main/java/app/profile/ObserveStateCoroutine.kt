/*
 * Collects the blocked check in the view model scope through a LikeStateCollector given tag 0.
 */
package app.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun ProfileViewModel.observeState() {
    viewModelScope.launch {
        profileSession.checkIfBlocked().collect(LikeStateCollector(this, this@observeState, 0))
    }
}
