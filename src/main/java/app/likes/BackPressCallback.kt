/*
 * Handles the system back press for several screens through one OnBackPressedCallback, picking the
 * action from an integer kind fixed at construction and applying it to the stored target. Kinds
 * 0–6 come with a Fragment and start enabled. The NavController form uses kind 7, starts disabled
 * and reaches the final else branch. Most kinds navigate up; the main, dialog, upload and
 * edit-profile screens instead confirm first, post a result or finish the activity.
 */
package app.likes

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import chat.ChatState as DialogState
import chat.ChatType as DialogType
import app.main.support.ScreenClickListener
import app.ui.clicks.SnackbarFactory as ActionSnackbar
import app.ui.clicks.attachTo
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.MainFragment
import com.ixvevel.android.ui.screens.UploadPhotoFragment
import com.ixvevel.android.ui.screens.dialog.DialogFragment
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import com.ixvevel.android.ui.screens.likes.LikesFragment
import com.ixvevel.android.ui.screens.profile.ProfileFragment
import com.ixvevel.android.ui.screens.settings.SettingsFragment

class BackPressCallback : OnBackPressedCallback {
    private val kind: Int
    /**
     * Held as Any, so each branch casts it to the screen type its kind expects, and a mismatched
     * kind and target fail with a ClassCastException.
     */
    private val target: Any

    // Constructor 7
    constructor(navController: NavController) : super(false) {
        // super(false) leaves this callback disabled until something enables it.
        this.kind = 7
        this.target = navController
    }

    // Constructor 0-6
    constructor(fragment: Fragment, kind: Int) : super(true) {
        this.kind = kind
        this.target = fragment
    }

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> (target as LikesFragment).findNavController().navigateUp()
            1 -> (target as ProfileFragment).findNavController().navigateUp()
            2 -> (target as SettingsFragment).findNavController().navigateUp()
            3 -> (target as MainFragment).apply {    // kind: 3 - MainFragment
                // With no child fragments on the back stack, a snackbar asks before exiting
                // instead of navigating up.
                if (childFragmentManager.backStackEntryCount == 0) {
                    val snackbar = ActionSnackbar.make(binding.root, getString(R.string.exit))
                    snackbar.setAction(getString(R.string.yes), ScreenClickListener(this, 1))
                    snackbar.attachTo(requireActivity().findViewById(R.id.bottom_nav))
                    snackbar.show()
                } else findNavController().navigateUp()
            }
            4 -> (target as UploadPhotoFragment).apply {    // 4 - UploadPhotoFragment
                // Posts success = false under upload_photo before popping, so a listener for that
                // key gets a result even when the user backs out.
                setFragmentResult(
                    "upload_photo",
                    bundleOf("success" to false)
                )
                findNavController().navigateUp()
            }
            5 -> (target as DialogFragment).apply {    // 5 - DialogFragment
                val destination = findNavController().currentDestination
                if (destination != null && destination.id == R.id.dialogFragment) {
                    // The exit dialog appears only for an unfinished, non-service chat shown at
                    // dialogFragment; for example, chatState END navigates up at once.
                    if (viewModel.chatState.value != DialogState.END && chatType != DialogType.SERVICE) {
                        DialogFragment.showExitDialog(this)
                    } else findNavController().navigateUp()
                } else findNavController().navigateUp()
            }
            6 -> (target as EditProfileFragment).requireActivity().finish()
            else -> (target as NavController).navigateUp()   // 7 - NavController
        }
    }
}
