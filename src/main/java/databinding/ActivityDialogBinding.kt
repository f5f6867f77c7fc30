/*
 * Inflates the chat screen layout and holds its toolbar, header, message list, scroll button and
 * input row views. inflate builds the view tree with no parent, so the root's own layout
 * attributes are not applied against a container. The caller must attach getRoot itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.emoji.EmojiEditText

/** The views of layout/activity_dialog (the chat screen). */
class ActivityDialogBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    /**
     * The same root view as getRoot, typed as ConstraintLayout for Kotlin callers.
     */
    val root: ConstraintLayout get() = rootView
    /**
     * Each view is looked up once during construction, after the root is stored, and is kept for
     * the binding's lifetime.
     */
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
    val avatar: ImageView = rootView.findViewById(R.id.avatar)
    val textName: TextView = rootView.findViewById(R.id.textName)
    val layoutStatus: LinearLayout = rootView.findViewById(R.id.layoutStatus)
    val listMessages: RecyclerView = rootView.findViewById(R.id.listMessages)
    val buttonScrollDown: FloatingActionButton = rootView.findViewById(R.id.buttonScrollDown)
    val layoutInput: LinearLayout = rootView.findViewById(R.id.layoutInput)
    val buttonDialogEmoji: ImageButton = rootView.findViewById(R.id.buttonDialogEmoji)
    val fieldInputMessage: EmojiEditText = rootView.findViewById(R.id.fieldInputMessage)
    val buttonDialogSend: ImageButton = rootView.findViewById(R.id.buttonDialogSend)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityDialogBinding =
            ActivityDialogBinding(inflater.inflate(R.layout.activity_dialog, null, false) as ConstraintLayout)
    }
}
