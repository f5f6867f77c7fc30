package app.profile

import app.ads.yandex.AppConfig
import com.ixvevel.android.domain.models.Profile
import kotlinx.coroutines.channels.ProducerScope

/** changeProfileInformation succeeded: the stored nickname follows the saved profile, and true is sent. */
class ResultCallback(private val profile: Profile.Public, private val scope: ProducerScope<Boolean>) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        AppConfig.serverUrl = profile.nickname
        scope.trySend(true)
    }
}
