/*
 * Handles clicks on the profile screen, with the action code given at construction selecting one
 * of seven behaviors. These are: adding a photo, gated by AppConfig.isVerifiedUser and a photo
 * count limit; reloading the profile; going back; opening the options screen in a fresh task;
 * reacting to the view model's like state; a dialog shown only when AppConfig.lastSyncTime is at
 * least 24 hours old; and a bottom sheet of profile details. Several branches create further
 * listeners of this class or of dialog click classes, so one click can lead to another action,
 * such as a snackbar whose button reloads the profile.
 */
package app.profile2

import androidx.viewbinding.ViewBindings
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.ui.clicks.SnackbarFactory
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.ui.screens.OptionsActivity
import com.ixvevel.android.ui.screens.profile.ProfileFragment
import app.ads.yandex.AppConfig
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.view.ViewUtils as UiUtils
import app.view.ViewUtils

class ProfileClickListener(
    val fragment: ProfileFragment,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any code other than 0 to 5, including a negative one, opens the details bottom sheet.
        when (action) {
            0 -> {
                if (AppConfig.isVerifiedUser) {
                    // Requires the current profile to be Profile.Public, otherwise the cast throws
                    // before any snackbar or picker.
                    val profile = fragment.viewModel.profileFlow.value as Profile.Public

                    // Allow uploading limited amount of photos.
                    if (profile.photos > 100) {
                        // Reached with 101 or more photos; at exactly 100 the picker still opens.
                        SnackbarFactory.make(fragment.binding.root, 2132017632).show()
                        return
                    }

                    try {
                        val context = fragment.requireContext()

                        when {
                            // Uses the system photo picker when ViewUtils reports it available.
                            // Otherwise it sends an ACTION_PICK intent for any image type through
                            // the separate photoCapture launcher.
                            ViewUtils.isPhotoPickerAvailable(context) -> {
                                val photoManagerIntent = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                                fragment.photoPicker.launch(photoManagerIntent)
                            }

                            else -> {
                                val mediaPickerIntent = Intent(Intent.ACTION_PICK).setType("image/*")
                                fragment.photoCapture.launch(mediaPickerIntent)
                            }
                        }
                    } catch (e: ActivityNotFoundException) {
                        // Shown when no activity can handle the launch; any exception from making
                        // or showing this snackbar is recorded with Crashlytics and not rethrown.
                        try {
                            SnackbarFactory.make(fragment.binding.root, 2132017320).show()
                        } catch (e: Exception) {
                            Firebase.crashlytics.recordException(e)
                        }
                    }
                } else {
                    // Unverified users get a dialog instead; its positive button hands off to
                    // ProfileDialogClickListener with code 3 and its negative button to
                    // DialogClickListener with code 0.
                    val dialog = MaterialAlertDialogBuilder(fragment.requireActivity()).apply {
                        setTitle(2132017267)
                        setMessage(2132017268)
                        setNegativeButton(android.R.string.cancel, DialogClickListener(0))
                        setPositiveButton(fragment.getString(2132017544).uppercase(), ProfileDialogClickListener(fragment, 3))
                    }

                    dialog.show()
                }
            }
            1 -> {
                fragment.viewModel.loadProfile()
            }
            2 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            // The options screen, in place of all the screens before it.
            3 -> fragment.startActivity(Intent(fragment.requireContext(), OptionsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            4 -> {
                // A null like state ends the click here; only true or false leads to an action.
                val likeFlow = fragment.viewModel.likeFlow.value ?: return

                if (likeFlow) {
                    // The snackbar's button reuses this class with action 1, so tapping it calls
                    // loadProfile.
                    val snackbar = SnackbarFactory.make(fragment.binding.root, 2132017628).apply {
                        setAction(context.getText(2132017544), ProfileClickListener(fragment, 1))
                    }

                    snackbar.show()
                } else {
                    // Runs ObserveDisabledState with the view model inside viewModelScope, so the
                    // work is tied to the view model rather than to this click.
                    fragment.viewModel.viewModelScope.launch { ObserveDisabledState(fragment.viewModel) }
                }
            }
            // Example: with lastSyncTime 1,000 the dialog appears once currentTimeMillis reaches
            // 86,401,000; earlier clicks only show a snackbar.
            5 -> {
                // This should run every 24 hrs
                if (AppConfig.lastSyncTime + 86400000L <= System.currentTimeMillis()) {
                    try {
                        // Any exception while building or showing this dialog is swallowed, and
                        // the click then has no visible effect.
                        val dialog = MaterialAlertDialogBuilder(fragment.requireActivity()).apply {
                            setTitle(fragment.getString(2132017619))
                            setMessage(fragment.getString(2132017620))
                            setNegativeButton(fragment.getString(2132017230), DialogClickListener(0))
                            setPositiveButton(fragment.getString(2132017544).uppercase(), ProfileDialogClickListener(fragment, 0))
                        }
                        dialog.show()
                    } catch (e: Exception) {}
                } else {
                    // Before the time gate opens, the message goes to a snackbar on the activity's
                    // content view rather than on the fragment binding.
                    SnackbarFactory.make(fragment.requireActivity().findViewById<View>(android.R.id.content), fragment.getString(2132017621)).show()
                }
            }
            else -> {
                // Without an attached context the click does nothing; with one, the profile must
                // be Profile.Public or the cast throws.
                if (fragment.context != null) {
                    val profile = fragment.viewModel.profileFlow.value as Profile.Public
                    val dialog = BottomSheetDialog(fragment.requireContext(), 2132083904)
                    val contentView = fragment.layoutInflater.inflate(2131558607, null, false)
                    // Same pattern as the profile binding factory: missingId is set before each
                    // lookup, so the throw at the end names the first child not found.
                    var missingId = 2131361916
                    val dialogbirth = ViewBindings.findChildViewById(contentView, 2131361916) as AppCompatTextView?
                    if (dialogbirth != null) {
                        missingId = 2131361917
                        if (ViewBindings.findChildViewById(contentView, 2131361917) as AppCompatImageView? != null) {
                            missingId = 2131362069
                            if (ViewBindings.findChildViewById<View>(contentView, 2131362069) != null) {
                                missingId = 2131362070
                                if (ViewBindings.findChildViewById<View>(contentView, 2131362070) != null) {
                                    missingId = 2131362166
                                    val dialogGeo = ViewBindings.findChildViewById(contentView, 2131362166) as AppCompatTextView?
                                    if (dialogGeo != null) {
                                        missingId = 2131362169
                                        if (ViewBindings.findChildViewById(contentView, 2131362169) as AppCompatImageView? != null) {
                                            missingId = 2131362190
                                            val dialogBio = ViewBindings.findChildViewById(contentView, 2131362190) as AppCompatTextView?
                                            if (dialogBio != null) {
                                                missingId = 2131362229
                                                val dialogLikes = ViewBindings.findChildViewById(contentView, 2131362229) as AppCompatTextView?
                                                if (dialogLikes != null) {
                                                    missingId = 2131362232
                                                    if (ViewBindings.findChildViewById(contentView, 2131362232) as AppCompatImageView? != null) {
                                                        missingId = 2131362577
                                                        if (ViewBindings.findChildViewById(contentView, 2131362577) as AppCompatTextView? != null) {
                                                            // The inflated root must be a ConstraintLayout, or
                                                            // this cast throws; this view becomes the bottom
                                                            // sheet's content.
                                                            val dialogView = contentView as ConstraintLayout
                                                            // country first holds the formatted birth date and
                                                            // is reused later for the location text.
                                                            var country = ""

                                                            // Bottom padding from the fragment's navigation bar size
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                                // Only on API 29 and above; the bottom padding is
                                                                // replaced by the fragment's bottom inset, and the
                                                                // other three paddings are kept.
                                                                val navInsets = UiUtils.getFragmentBottomInset(fragment)
                                                                dialogView.setPadding(dialogView.paddingLeft, dialogView.paddingTop,
                                                                                        dialogView.paddingRight, navInsets)
                                                            }

                                                            // An empty bio is replaced by string resource
                                                            // 2132017355, the same fallback used for birth date
                                                            // and location.
                                                            var bio = profile.information.ifEmpty { fragment.getString(2132017355) }
                                                            dialogBio.text = bio

                                                            val date = profile.birthday

                                                            if (date != null) {
                                                                // A null from formatDate becomes an empty string,
                                                                // which selects the fallback text below.
                                                                country = fragment.getString(2132017634).let {
                                                                    UiUtils.formatDate(date, it)
                                                                } ?: ""
                                                            }

                                                            // A non-empty date is inserted into format string
                                                            // 2132017353; a null birthday or an empty formatted
                                                            // date gives the fallback.
                                                            dialogbirth.text = if (country.isNotEmpty())
                                                                                    fragment.getString(2132017353, country)
                                                                                else fragment.getString(2132017355)

                                                            // Set country and city, or the empty placeholder when both are missing
                                                            if (profile.country.isNotEmpty() || profile.city.isNotEmpty()) {
                                                                country = profile.country

                                                                val city = profile.city

                                                                // Examples: country A and city B give "A, B"; only
                                                                // city B gives "B"; only country A gives "A".
                                                                if (city.isNotEmpty()) {
                                                                    country = when {
                                                                        country.isNotEmpty() ->  "$country, $city"
                                                                        else -> city
                                                                    }
                                                                }

                                                            } else country = fragment.getString(2132017355)

                                                            dialogGeo.text = country

                                                            // The like count is the argument of format string
                                                            // 2132017354.
                                                            dialogLikes.text = fragment.getString(2132017354, profile.likes)

                                                            dialog.setContentView(dialogView)
                                                            dialog.show()
                                                            // Returning here means the throw below is reached
                                                            // only when a lookup failed.
                                                            return
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The message uses the full resource name of the first child not found.
                    throw NullPointerException("Missing required view with ID: " + contentView.resources.getResourceName(missingId))
                }
            }
        }
    }
}
