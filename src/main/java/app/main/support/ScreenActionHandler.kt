/*
 * Maps an integer id to one of several builder actions, so one class can stand in for many small
 * lambdas: pop-up options, transition animations, an image format choice, ViewModel construction
 * and preference writes. The id is fixed at construction, and invoke switches on it on every call;
 * no other state is kept between calls. Callers pick the id to match the receiver they pass; for
 * example, uploadPhoto passes id 9 to getBytes. Builder ids mutate the receiver and return Unit,
 * while ViewModel ids ignore the receiver and return a new object.
 */
package app.main.support

import androidx.navigation.AnimBuilder
import androidx.navigation.PopUpToBuilder
import app.auth.phone.AuthPhoneViewModel
import app.auth2.LoginViewModel
import app.auth3.AuthViewModel
import home.LoadingViewModel
import app.ads.yandex.ImageFormat
import app.ads.yandex.ImageFormatSettings
import app.ads.yandex.AppConfig
import app.ads.yandex.UserPreferenceKeys
import app.quamerix.EditProfileViewModel
import app.repository.DialogRepository
import app.repository.PhotoRepository
import app.repository.ProfileRepository
import app.repository.SessionRepository
import app.support.DependencyProvider
import app.view.ViewUtils
import com.ixvevel.android.R
import feed.PhotoFeedViewModel

/**
 * One function object dispatched by actionId. It serves as a builder lambda for navigation
 * options, image format settings, ViewModel factories and preference writes. The receiver type
 * must match the id, or the cast throws ClassCastException.
 */
class ScreenActionHandler(private val actionId: Int) : (Any?) -> Any? {

    /**
     * Returns a new ViewModel for ids 14–16, 20, 21 and any id outside 0–25; every other id
     * returns Unit.
     */
    override fun invoke(receiver: Any?): Any? {
        // Each branch either falls through to the shared Unit return at the end or returns its own
        // value early, so only ViewModel branches skip that final line.
        when (actionId) {
            0 -> {
                // Pop-up ids 0–3, 5, 7, 11, 13 and 18 also remove the target destination and drop
                // its saved state.
                val builder = receiver as PopUpToBuilder
                builder.inclusive = true
                builder.saveState = false
            }
            1 -> {
                val builder = receiver as PopUpToBuilder
                builder.inclusive = true
                builder.saveState = false
            }
            2 -> {
                val builder = receiver as PopUpToBuilder
                builder.inclusive = true
                builder.saveState = false
            }
            3 -> {
                val builder = receiver as PopUpToBuilder
                builder.inclusive = true
                builder.saveState = false
            }
            // Ids 4, 6, 8 and 19 set the same forward transition: the new screen slides in from
            // the right both on navigation and on pop.
            4 -> {
                (receiver as AnimBuilder).enter = R.anim.slide_in_right
                // The cast on the line above smart-casts receiver to AnimBuilder, so the remaining
                // assignments need no cast of their own.
                receiver.exit = R.anim.slide_to_step
                receiver.popEnter = R.anim.slide_in_right
                receiver.popExit = R.anim.slide_to_step
            }
            5 -> {
                val builder = receiver as PopUpToBuilder
                builder.inclusive = true
                builder.saveState = false
            }
            6 -> {
                (receiver as AnimBuilder).enter = R.anim.slide_in_right
                receiver.exit = R.anim.slide_to_step
                receiver.popEnter = R.anim.slide_in_right
                receiver.popExit = R.anim.slide_to_step
            }
            7 -> {
                val builder = receiver as PopUpToBuilder
                builder.inclusive = true
                builder.saveState = false
            }
            8 -> {
                (receiver as AnimBuilder).enter = R.anim.slide_in_right
                receiver.exit = R.anim.slide_to_step
                receiver.popEnter = R.anim.slide_in_right
                receiver.popExit = R.anim.slide_to_step
            }
            // Only the primary format is set; any other fields of the settings object keep
            // whatever values they already had.
            9 -> {
                (receiver as ImageFormatSettings).primaryFormat = ImageFormat.WEBP
            }
            // Ids 10, 12, 17 and 22 share one set of animations: enter uses slide_in_back and
            // pop-exit uses slide_back_to_step, while popEnter still slides in from the right.
            10 -> {
                (receiver as AnimBuilder).enter = R.anim.slide_in_back
                receiver.exit = R.anim.slide_to_step
                receiver.popEnter = R.anim.slide_in_right
                receiver.popExit = R.anim.slide_back_to_step
            }
            11 -> {
                val builder = receiver as PopUpToBuilder
                builder.inclusive = true
                builder.saveState = false
            }
            12 -> {
                (receiver as AnimBuilder).enter = R.anim.slide_in_back
                receiver.exit = R.anim.slide_to_step
                receiver.popEnter = R.anim.slide_in_right
                receiver.popExit = R.anim.slide_back_to_step
            }
            13 -> {
                val builder = receiver as PopUpToBuilder
                builder.inclusive = true
                builder.saveState = false
            }
            // Ids 14 to 16 never read the receiver, so a null receiver is accepted here, and every
            // call constructs a fresh ViewModel.
            14 -> {
                return LoginViewModel()
            }
            15 -> {
                return AuthViewModel()
            }
            16 -> {
                return AuthPhoneViewModel()
            }
            17 -> {
                (receiver as AnimBuilder).enter = R.anim.slide_in_back
                receiver.exit = R.anim.slide_to_step
                receiver.popEnter = R.anim.slide_in_right
                receiver.popExit = R.anim.slide_back_to_step
            }
            18 -> {
                val builder = receiver as PopUpToBuilder
                builder.inclusive = true
                builder.saveState = false
            }
            19 -> {
                (receiver as AnimBuilder).enter = R.anim.slide_in_right
                receiver.exit = R.anim.slide_to_step
                receiver.popEnter = R.anim.slide_in_right
                receiver.popExit = R.anim.slide_to_step
            }
            20 -> {
                // These lazy wrappers are local and read at once, so they defer nothing; each call
                // resolves the repositories again through DependencyProvider.
                val repository = lazy(DependencyProvider(5))
                // A cast failure on either repository value throws ClassCastException before the
                // ViewModel is built.
                val dialogRepository = lazy(DependencyProvider(6))
                return EditProfileViewModel(
                    repository.value as ProfileRepository,
                    dialogRepository.value as DialogRepository
                )
            }
            21 -> {
                // As with id 20, the lazy wrapper is read at once, so the PhotoRepository is
                // resolved on every invocation.
                val repository = lazy(DependencyProvider(7))
                return PhotoFeedViewModel(repository.value as PhotoRepository)
            }
            22 -> {
                (receiver as AnimBuilder).enter = R.anim.slide_in_back
                receiver.exit = R.anim.slide_to_step
                receiver.popEnter = R.anim.slide_in_right
                receiver.popExit = R.anim.slide_back_to_step
            }
            // This write is not awaited or checked here, so a failure in savePreference is not
            // seen by this method.
            23 -> {
                // Ids 23 and 24 ignore the receiver and write false to a tip flag in the
                // preferences store.
                ViewUtils.savePreference(AppConfig.dataStore, UserPreferenceKeys.tutorialLikesFeed, false)
            }
            24 -> {
                ViewUtils.savePreference(AppConfig.dataStore, UserPreferenceKeys.tutorialLikesProfile, false)
            }
            // Id 25 differs from the back group only in entering with slide_in_left instead of
            // slide_in_back.
            25 -> {
                (receiver as AnimBuilder).enter = R.anim.slide_in_left
                receiver.exit = R.anim.slide_to_step
                receiver.popEnter = R.anim.slide_in_right
                receiver.popExit = R.anim.slide_back_to_step
            }
            else -> {
                // Any unmatched id, including negatives, builds a LoadingViewModel rather than
                // failing.
                val repository = lazy(DependencyProvider(8))
                // For example, an id of 26 or -1 lands here and returns a LoadingViewModel built
                // from a SessionRepository.
                return LoadingViewModel(repository.value as SessionRepository)
            }
        }
        // Unit is returned so that callers treating the handler as a builder lambda get a non-null
        // result, even though they ignore it.
        return Unit
    }
}
