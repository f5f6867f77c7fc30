package emoji

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity

/**
 * The chat screen's emoji button: it moves the focus to the message field and opens the keyboard.
 * (The emoji pages, app.emoji.EmojiPickerPopup, are built for the fragment version of the chat.)
 */
class EmojiKeyboard(activity: AppCompatActivity, root: View, input: EditText, button: View) {
    init {
        button.setOnClickListener {
            input.requestFocus()
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
