package app.chat.dialog

import android.content.DialogInterface
import android.view.View
import androidx.navigation.fragment.findNavController
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.ui.screens.dialog.DialogFragment
import kotlinx.coroutines.flow.StateFlow

/** Collects the partner's profile into the chat header (ProfileStateObserver's step). */
class CollectFlowContinuation(private val stateFlow: StateFlow<Profile?>, private val fragment: DialogFragment) {
    suspend fun invoke() {
        stateFlow.collect(ProfileBinder(fragment))
    }
}

/** The chat's exit confirmation: kind 1 ends the chat and leaves the screen. */
class ChatClickListener(private val fragment: DialogFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 1) {
            fragment.viewModel.endChat()
            fragment.findNavController().popBackStack()
        }
    }
}

/** The two buttons of AdDialogFragment (0 the action, 1 the close icon): both close the dialog. */
class FabHideListener(private val fragment: AdDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.dismiss()
    }
}
