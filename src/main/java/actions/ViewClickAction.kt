package actions

import android.view.View
import androidx.activity.ComponentActivity
import utils.EmojiPopupController

/** Clicks of the chat fragment: 15 goes back through the activity's back dispatcher, 11 toggles the emoji popup. */
class ViewClickAction(val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            15 -> (target as ComponentActivity).onBackPressedDispatcher.onBackPressed()
            11 -> (target as EmojiPopupController).toggle()
        }
    }
}
