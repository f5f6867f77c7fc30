package input

import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import com.ixvevel.android.ui.screens.dialog.DialogFragment

/** The chat fragment's message field: the send button shows only while there is text (kind 3). */
class InputTextWatcher(private val fragment: DialogFragment, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        fragment.binding.addFab.isVisible = !s.isNullOrBlank()
    }
}
