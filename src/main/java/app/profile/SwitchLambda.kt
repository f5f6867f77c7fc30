/*
 * The constructor's kind value selects a body: navigation animation and pop-up-to builders,
 * view-model factories, a datastore preference write, coroutine-context filtering, a remote-config
 * fetch interval, shared-preference migrations or an image-format setting. Builder cases change
 * the receiver passed as p1 and return Unit, while factory cases ignore p1 and return a new
 * object. Each case casts p1 to the type it expects, so an argument that does not match the kind
 * throws ClassCastException.
 */
package app.profile

import android.content.Context
import android.view.View
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.navigation.AnimBuilder
import androidx.navigation.PopUpToBuilder
import app.ads.yandex.AlwaysTrueLambda
import app.ads.yandex.AppConfig
import app.ads.yandex.ImageFormat
import app.ads.yandex.ImageFormatSettings
import app.ads.yandex.LoadPreferencesLambda
import app.ads.yandex.ReturnTrueLambda
import app.ads.yandex.UserPreferenceKeys
import app.likes2.MatchedLikesRepository as ProfileViewModel
import app.likes2.MatchedLikesViewModel
import app.likes2.ProviderFactory
import app.store.GalteRexRepository
import app.view.ViewUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import galterex.GalteRexViewModel

// Several small lambdas share this class; kind selects which body runs.
class SwitchLambda(val kind: Int) : (Any?) -> Any? {
    operator override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Kinds 0, 2, 4, 6, 7, 10, 12, 13 and 18 set this same four-value set of enter,
                // exit and pop animations; kinds 1, 24, 25 and 27 share a second set.
                val it = p1 as AnimBuilder
                it.enter = 2130772000
                it.exit = 2130772001
                it.popEnter = 2130772000
                it.popExit = 2130772001
                return Unit
            }
            1 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772035
                it.exit = 2130772001
                it.popEnter = 2130772000
                it.popExit = 2130772036
                return Unit
            }
            2 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772000
                it.exit = 2130772001
                it.popEnter = 2130772000
                it.popExit = 2130772001
                return Unit
            }
            3 -> {
                // Reading value straight away runs the ProviderFactory(0) initializer at once; its
                // result must be the repository type or the cast throws.
                val v = lazy(ProviderFactory(0))
                return MatchedLikesViewModel(v.value as ProfileViewModel)
            }
            4 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772000
                it.exit = 2130772001
                it.popEnter = 2130772000
                it.popExit = 2130772001
                return Unit
            }
            5 -> {
                // A new repository is built on each call, so view models made here never share
                // one.
                val v = GalteRexRepository()
                return GalteRexViewModel(v)
            }
            6 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772000
                it.exit = 2130772001
                it.popEnter = 2130772000
                it.popExit = 2130772001
                return Unit
            }
            7 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772000
                it.exit = 2130772001
                it.popEnter = 2130772000
                it.popExit = 2130772001
                return Unit
            }
            8 -> {
                // Kind 8 sets only enter and exit, leaving the pop animations as the builder
                // already holds them.
                val it = p1 as AnimBuilder
                it.enter = 2130772000
                it.exit = 2130772001
                return Unit
            }
            9 -> {
                val it = p1 as View
                // The view argument is cast but not read; the call always stores false under the
                // anonymousMode key.
                ViewUtils.savePreference(AppConfig.dataStore, UserPreferenceKeys.anonymousMode, false)
                return Unit
            }
            10 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772000
                it.exit = 2130772001
                it.popEnter = 2130772000
                it.popExit = 2130772001
                return Unit
            }
            11 -> {
                // Kinds 11, 16 and 19 are identical: inclusive pops the target destination as
                // well, and saveState false discards its saved state.
                val it = p1 as PopUpToBuilder
                it.inclusive = true
                it.saveState = false
                return Unit
            }
            12 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772000
                it.exit = 2130772001
                it.popEnter = 2130772000
                it.popExit = 2130772001
                return Unit
            }
            13 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772000
                it.exit = 2130772001
                it.popEnter = 2130772000
                it.popExit = 2130772001
                return Unit
            }
            14 -> {
                val it = p1 as AnimBuilder
                // Kinds 14, 15 and 17 share kind 1's enter and exit but set no pop animations.
                it.enter = 2130772035
                it.exit = 2130772001
                return Unit
            }
            15 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772035
                it.exit = 2130772001
                return Unit
            }
            16 -> {
                val it = p1 as PopUpToBuilder
                it.inclusive = true
                it.saveState = false
                return Unit
            }
            17 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772035
                it.exit = 2130772001
                return Unit
            }
            18 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772000
                it.exit = 2130772001
                it.popEnter = 2130772000
                it.popExit = 2130772001
                return Unit
            }
            19 -> {
                val it = p1 as PopUpToBuilder
                it.inclusive = true
                it.saveState = false
                return Unit
            }
            20 -> {
                // Identity mapping that returns its argument unchanged, null included.
                return p1
            }
            21 -> {
                val it = p1 as CoroutineContext.Element
                // Keeps a context element only if it is a dispatcher: for example, a Job maps to
                // null, while Dispatchers.IO maps to itself.
                return (if (it is CoroutineDispatcher) it else null)
            }
            22 -> {
                val receiver = p1 as FirebaseRemoteConfigSettings.Builder
                // 43200 seconds is 12 hours, the shortest interval the remote config client will
                // wait between fetches from the server.
                receiver.setMinimumFetchIntervalInSeconds(43200L)
                return Unit
            }
            23 -> {
                // Migrates the user keys from shared preferences into the datastore.
                val it = p1 as Context
                // Only these eleven keys are copied; in constructor order, ProviderFactory(1)
                // supplies the preferences, ReturnTrueLambda decides whether to run, and
                // LoadPreferencesLambda maps the old values.
                return listOf(SharedPreferencesMigration(ProviderFactory(1), setOf("user_id", "nickname", "language", "user_sex", "search_sex", "user_auth", "anonymous_mode", "auth_provider", "terms_use", "first_start", "cancel_confirm_email"), ReturnTrueLambda(2, null), LoadPreferencesLambda(3, null, 0)))
            }
            24 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772035
                it.exit = 2130772001
                it.popEnter = 2130772000
                it.popExit = 2130772036
                return Unit
            }
            25 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772035
                it.exit = 2130772001
                it.popEnter = 2130772000
                it.popExit = 2130772036
                return Unit
            }
            26 -> {
                // Kind 26 only casts its argument, so a non-Int argument throws, and then it
                // returns Unit.
                val it = p1 as Int
                return Unit
            }
            27 -> {
                val it = p1 as AnimBuilder
                it.enter = 2130772035
                it.exit = 2130772001
                it.popEnter = 2130772000
                it.popExit = 2130772036
                return Unit
            }
            28 -> {
                // Migrates the settings keys from shared preferences into the datastore.
                val it = p1 as Context
                // Same migration shape as kind 23, but for thirteen settings keys, with
                // AlwaysTrueLambda deciding whether it runs.
                return listOf(SharedPreferencesMigration(ProviderFactory(3), setOf("adaptive_system_theme", "night_theme", "message_text_size", "message_corners", "blur_background", "notifications_message", "sound_new_message", "vibration_new_message", "led_new_message", "notification_new_interlocutor", "sound_new_interlocutor", "vibration_new_interlocutor", "led_new_interlocutor"), AlwaysTrueLambda(2, null), LoadPreferencesLambda(3, null, 1)))
            }
            else -> {
                // Reached by kind 29 and by every value not listed above, negative ones included.
                val receiver = p1 as ImageFormatSettings
                receiver.format = ImageFormat.WEBP
                return Unit
            }
        }
    }
}
