package app.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import com.google.firebase.Firebase
import com.google.firebase.database.database
import com.ixvevel.android.R
import com.ixvevel.android.domain.models.Search.SearchUser
import com.ixvevel.android.ui.screens.dialog.Dialog
import com.ixvevel.android.ui.screens.dialog.DialogActivity
import com.ixvevel.android.ui.screens.profile.ProfileFragment

// The screens and helpers that the Home tab's user card opens and calls.

/** The distance line of the card (see UserCardFragment.getDistanceText). */
val UserCardFragment.distanceText: String get() = getDistanceText()

/** Shows the view, or hides it (GONE) when [show] is false. */
internal fun View.visible(show: Boolean = true) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/** Runs [block] in one committed transaction. */
internal fun FragmentManager.doTransaction(block: FragmentTransaction.() -> Unit) = commit { block() }

/** The card's "more": the user's full profile (ProfileFragment, as ProfileActivity shows it) in a dialog. */
class EditUserFragment : DialogFragment() {
    companion object {
        fun newInstance(uid: String) = EditUserFragment().apply { arguments = bundleOf("profile_id" to uid) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.fragment_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) childFragmentManager.commit {
            replace(R.id.fragment_container, ProfileFragment.newInstance(requireArguments().getString("profile_id", ""), ""))
        }
    }
}

/**
 * The card's "message": a new chat with the card's user, under a new key of dialogs/. The chat screen is
 * DialogActivity; this page opens it and leaves the back stack.
 */
class MessageFragment : Fragment() {
    companion object {
        fun newInstance(user: SearchUser) = MessageFragment().apply { arguments = bundleOf("user" to user) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION") val user = requireArguments().getParcelable<SearchUser>("user")!!
        val chatId = Firebase.database.reference.child("dialogs").push().key!!
        startActivity(
            Intent(requireContext(), DialogActivity::class.java)
                .putExtra("dialog", Dialog(chatId, true, user.uid, user.nickname))
        )
        parentFragmentManager.popBackStack()
    }
}

/** The card's overflow menu: opens the user's full profile. */
internal fun createMenu(fragment: UserCardFragment) = UserCardMenu(fragment)

internal class UserCardMenu(private val fragment: UserCardFragment) {
    fun show(anchor: View) {
        PopupMenu(anchor.context, anchor).apply {
            menu.add(R.string.profile).setOnMenuItemClickListener {
                EditUserFragment.newInstance(fragment.user.uid).show(fragment.parentFragmentManager, "profile")
                true
            }
        }.show()
    }
}

/** A tap on a private user's card (kind 5): opens that user's profile. */
class SearchUserClickListener(private val fragment: UserCardFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        EditUserFragment.newInstance(fragment.user.uid).show(fragment.parentFragmentManager, "profile")
    }
}
