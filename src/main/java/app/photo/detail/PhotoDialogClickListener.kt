/*
 * Acts on a dialog button press according to mode, casting the owner to the screen that each mode
 * expects: deleting the shown photo, deleting the account, signing out, resending email
 * verification, refreshing the profile or reporting a publication. Passing an owner of the wrong
 * type for a mode makes the cast throw. After a delete, the parent pager first moves to a
 * neighbouring page and then removes the deleted page in a background coroutine, so the user lands
 * on a neighbour rather than on the deleted photo.
 */
package app.photo.detail

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.navOptions
import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import app.likes2.UiCallback
import app.photo.viewer.RemovePageJob
import app.photos.PhotoRepository
import app.profile.SwitchLambda
import app.quamerix.ProfileRefresher
import app.settings.DeleteAccountClickListener
import app.ui.clicks.SnackbarBuilder
import app.view.ViewUtils
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.messaging.messaging
import com.ixvevel.android.Application
import com.ixvevel.android.R
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.ui.screens.MainFragment
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import com.ixvevel.android.ui.screens.photo.PhotoViewerFragment
import com.ixvevel.android.ui.screens.settings.ProfileSettingsFragment
import com.ixvevel.android.ui.screens.settings.SettingsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import feed.detail.PhotoDetailFragment as PublicationFragment
import com.ixvevel.android.domain.models.EmptyProfile

class PhotoDialogClickListener(private val owner: Fragment, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (mode) {
            0 -> {
                val fragment = owner as PhotoDetailFragment
                val viewModel = fragment.viewModel
                // A failed delete stops here, and the pager is not updated.
                try {
                    PhotoRepository.deletePhoto(viewModel.photoId)
                } catch (_: Exception) {
                    return
                }
                val parent = fragment.parentFragment
                if (parent is PhotoViewerFragment) {
                    try {
                        // With only one photo left there is no neighbour to move to, so the viewer
                        // screen is popped instead.
                        if (parent.adapter.items.size > 1) {
                            val deletedIndex = parent.binding.pager.currentItem
                            parent.photoCount--
                            if (deletedIndex < parent.adapter.items.size - 1) {
                                // With 3 items, index 0 moves to 1, index 1 moves to 2, and the
                                // last index 2 moves back to 1; the jump is not animated.
                                parent.binding.pager.setCurrentItem(deletedIndex + 1, false)
                            } else {
                                parent.binding.pager.setCurrentItem(deletedIndex - 1, false)
                            }
                            // RemovePageJob removes the page on the IO dispatcher, using the index
                            // captured before the pager moved; this scope is not tied to the
                            // fragment's lifecycle, so leaving the screen does not cancel it.
                            CoroutineScope(Dispatchers.IO).launch {
                                RemovePageJob(parent, deletedIndex)(this)
                            }
                        } else {
                            ViewUtils.getNavController(parent).popBackStack()
                        }
                    } catch (_: IndexOutOfBoundsException) {
                    }
                }
            }

            // Deleting the account (mode 1) stands in app.settings.DeleteAccountClickListener.
            1 -> DeleteAccountClickListener(owner).onClick(di, i)

            2 -> {
                val fragment = owner as SettingsFragment
                // Refreshes the app config, deletes the Firebase messaging token and signs out of
                // Firebase auth when a user is signed in.
                AppConfig.refreshConfig()
                Firebase.messaging.deleteToken()
                val firebaseAuth = Firebase.auth
                if (firebaseAuth.currentUser != null) {
                    firebaseAuth.signOut()
                }
                try {
                    // Navigates to the main navigation graph and pops back to the profile
                    // destination, using options built by SwitchLambda; if navigation throws, the
                    // activity is finished instead.
                    ViewUtils.getNavController(fragment).navigate(
                        R.id.mobile_navigation,
                        null,
                        navOptions {
                            anim(SwitchLambda(18))
                            popUpTo(R.id.profileFragment, SwitchLambda(19))
                        }
                    )
                } catch (_: Exception) {
                    fragment.activity?.finish()
                }
            }

            3 -> {
                val firebaseAuth = Firebase.auth
                val user = firebaseAuth.currentUser
                // Without a signed-in user nothing is sent and no snackbar appears; otherwise the
                // snackbar text includes the user's email.
                if (user != null) {
                    user.sendEmailVerification()
                    val fragment = owner as MainFragment
                    val snackbar = SnackbarBuilder.create(fragment.binding4.root, fragment.getString(2132017269, user.email))
                    snackbar.prepare()
                    snackbar.show()
                }
            }

            4 -> {
                val fragment = owner as EditProfileFragment
                val viewModel = fragment.viewModel
                // ProfileRefresher runs in the view model's scope, so it outlives the dialog but
                // is cancelled when the view model is cleared.
                viewModel.viewModelScope.launch {
                    ProfileRefresher(viewModel)
                }
            }

            else -> {
                val fragment = owner as PublicationFragment
                val viewModel = fragment.viewModel
                val profileValue = viewModel.profileFlow.flow.value
                // Reporting needs a real profile, so a null or EmptyProfile value skips the
                // request, although the dialog is still cancelled.
                if (profileValue != null && profileValue !is EmptyProfile) {
                    val profileId = (profileValue as Profile).uid
                    val publicationId = viewModel.publicationId
                    try {
                        val request = ApiRequest()
                        request.action = "reportPublication"
                        val body = JSONObject()
                        try {
                            body.put("token", AppConfig.getIdToken())
                            body.put("profile_id", profileId)
                            body.put("publication_type", "photo")
                            body.put("publication_id", publicationId)
                        } catch (_: JSONException) {
                        }
                        request.body = Application.encode(body.toString())
                        // The report is sent to the server first and then recorded in
                        // PhotoRepository; any exception silently skips the remaining steps.
                        ApiRequest(request).send()
                        PhotoRepository.reportPublication(profileId, publicationId)
                    } catch (_: Exception) {
                    }
                }
                // Cancelling here closes the dialog whether or not the report was sent.
                di.cancel()
            }
        }
    }
}
