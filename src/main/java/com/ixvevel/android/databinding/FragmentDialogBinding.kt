package com.ixvevel.android.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.emoji.EmojiEditText

/** Views of layout/fragment_dialog (the chat fragment). */
class FragmentDialogBinding private constructor(@JvmField val rootLayout: ConstraintLayout) : ViewBinding {
    val toolbar: Toolbar = find(R.id.toolbar)
    val avatarImage: ImageView = find(R.id.avatarImage)
    val titleText: AppCompatTextView = find(R.id.titleText)
    val internetIcon: ImageView = find(R.id.internetIcon)
    val messageList: RecyclerView = find(R.id.messageList)
    /** Scrolls to the last message; shown while it is out of sight. */
    val editFab: FloatingActionButton = find(R.id.editFab)
    val inputContainer: LinearLayout = find(R.id.inputContainer)
    /** The emoji popup's toggle. */
    val sendFab: FloatingActionButton = find(R.id.sendFab)
    val messageInput: EmojiEditText = find(R.id.messageInput)
    /** Sends the typed message; shown while there is text. */
    val addFab: FloatingActionButton = find(R.id.addFab)

    /** The header's avatar and nickname, and the scroll button, under the names the chat's collectors use. */
    val avatarView: ImageView get() = avatarImage
    val nicknameView: AppCompatTextView get() = titleText
    val scrollButton: FloatingActionButton get() = editFab

    private fun <T : View> find(id: Int): T = rootLayout.findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + rootLayout.resources.getResourceName(id))

    override fun getRoot(): ConstraintLayout = rootLayout

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentDialogBinding = FragmentDialogBinding(view as ConstraintLayout)
    }
}
