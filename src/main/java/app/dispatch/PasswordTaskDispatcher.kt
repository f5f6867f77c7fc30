package app.dispatch

import app.dialog.ProgressDialog as ProgressDialogHolder
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.ixvevel.android.ui.screens.settings.ChangePasswordActivity

/**
 * TaskDispatcher's change-password result (kind 1), moved here whole: target the progress dialog,
 * argument the ChangePasswordActivity.
 */
class PasswordTaskDispatcher(
	val target: Any?,
	val argument: Any?
) : OnCompleteListener<Any?> {

	override fun onComplete(task: Task<Any?>) {
		// The dialog is dismissed before the outcome is shown. On failure the confirm button
		// is enabled again so the change can be retried.
		// change password handler
		(target as ProgressDialogHolder).dismiss()
		val successful = task.isSuccessful
		val fragment = argument as ChangePasswordActivity
		if (successful) {
			fragment.showMessage(2132017550)
		} else {
			fragment.showMessage(2132017317)
			fragment.binding.saveButton.isEnabled = true
		}
	}
}
