package app.photos

import com.ixvevel.android.domain.models.Profile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The own profile's server requests (information change, main photo upload and removal) for the session's user. */
class ProfileRepository(val session: ProfileSession) {
    /** Sends changeProfileInformation; emits true when the server accepted it, false otherwise. */
    fun changeProfileAction(profile: Profile.Public): Flow<Boolean> =
        callbackFlow { ChangeProfileJob(this@ProfileRepository, profile).run(this) }
}

/** The owner the main-photo actions report for. */
typealias PhotoOwner = ProfileRepository

/** changeProfileInformation failed: the change is reported as not saved. */
class ChangeErrorCallback(private val scope: kotlinx.coroutines.channels.ProducerScope<Boolean>) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        scope.trySend(false)
    }
}
