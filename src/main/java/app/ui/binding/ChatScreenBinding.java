/*
 * View binding for a chat screen rooted in a constraint layout. It holds a toolbar, a title, an
 * avatar, a message list, a message input with its container, a footer and three floating action
 * buttons. The constructor only stores references the caller has already found, and getRoot
 * returns the constraint layout.
 */
package app.ui.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvevel.android.ui.components.CircleImageView;
import com.ixvevel.android.ui.components.emoji.EmojiEditText;

import androidx.viewbinding.ViewBinding;

public final class ChatScreenBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final CircleImageView avatarImage;

    /**
     * First of the three floating action buttons; their roles come only from which view the caller
     * passes for each.
     */
    public final FloatingActionButton addFab;

    public final FloatingActionButton editFab;

    public final FloatingActionButton sendFab;

    public final EmojiEditText messageInput;

    /**
     * The input container and the footer share the LinearLayoutCompat type, so the argument order
     * alone tells them apart.
     */
    public final LinearLayoutCompat inputContainer;

    public final RecyclerView messageList;

    public final AppCompatTextView titleText;

    public final Toolbar toolbar;

    public final LinearLayoutCompat footerLayout;

    /**
     * Arguments follow the field order, with the buttons in add, edit, send order; swapping any
     * two arguments of the same type compiles but binds the wrong views.
     */
    public ChatScreenBinding(
            ConstraintLayout rootLayout,
            CircleImageView avatarImage,
            FloatingActionButton addFab,
            FloatingActionButton editFab,
            FloatingActionButton sendFab,
            EmojiEditText messageInput,
            LinearLayoutCompat inputContainer,
            RecyclerView messageList,
            AppCompatTextView titleText,
            Toolbar toolbar,
            LinearLayoutCompat footerLayout) {
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.addFab = addFab;
        this.editFab = editFab;
        this.sendFab = sendFab;
        this.messageInput = messageInput;
        this.inputContainer = inputContainer;
        this.messageList = messageList;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.footerLayout = footerLayout;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
