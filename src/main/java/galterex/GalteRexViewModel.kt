package galterex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.store.GalteRexRepository
import com.ixvevel.android.domain.models.ProfileLike
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.LinkedList

/** The super likes received so far; loads the first page when created, later pages on request. */
class GalteRexViewModel(val repository: GalteRexRepository) : ViewModel() {
    val likes = LinkedList<Any>()
    val loading = MutableStateFlow(true)
    val events = MutableSharedFlow<Unit>(extraBufferCapacity = 64)

    init {
        viewModelScope.launch {
            // An empty first page ends the load with "failed receive data": the list stays empty.
            try { ViewModelLoadCoroutine(this@GalteRexViewModel)(this) } catch (_: NullPointerException) {}
        }
    }

    fun onGalteRexLoaded(scope: CoroutineScope, like: ProfileLike) {
        if (!scope.isActive) return
        likes.add(like)
        loading.value = false
        events.tryEmit(Unit)
    }

    fun onLoadFinished() {
        loading.value = false
    }
}
