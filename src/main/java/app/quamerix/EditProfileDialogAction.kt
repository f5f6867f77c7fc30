/*
 * Acts as a no-argument function whose type chooses the effect. Type 0 builds and returns a
 * loading ProgressDialog without showing it, type 1 shows a delete-photo confirmation dialog, and
 * any other type opens the avatar picker.
 */
package app.quamerix

import app.photo.detail.PhotoDialogClickListener
import app.profile2.DialogClickListener
import P2.DialogBuilder
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import app.dialog.ProgressDialog

class EditProfileDialogAction(
    private val fragment: EditProfileFragment,
    private val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> return ProgressDialog(fragment.requireActivity(), R.style.LoadingAlertDialog)
            1 -> {
                // The confirmation's delete button is labelled with the upper-cased action_delete
                // string and handled by PhotoDialogClickListener with type 4.
                DialogBuilder(fragment.requireContext(), 0)
                    .setTitle(R.string.delete_photo_label)
                    .setMessage(R.string.delete_photo_message)
                    .setCancelListener(DialogClickListener(5))
                    .setPositiveButton(fragment.getString(R.string.action_delete).uppercase(), PhotoDialogClickListener(fragment, 4))
                    .show()
                return Unit
            }
            else -> {
                fragment.pickAvatar()
                return Unit
            }
        }
    }
}
