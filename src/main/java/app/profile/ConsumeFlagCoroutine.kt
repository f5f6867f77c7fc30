/*
 * When liked is true it is set to false at once, then the cancel flow is collected in the view
 * model scope.
 */
package app.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun ProfileViewModel.consumeFlag() {
    viewModelScope.launch {
        if (mutableLiked.value == true) {
            mutableLiked.value = false
            profileSession.cancelProfileLike()
                .collect(collector = ToggleFlagCollector(this@consumeFlag, 0))
        }
    }
}
