package app.likes2

import android.content.Intent
import androidx.fragment.app.Fragment
import com.ixvevel.android.domain.models.ProfileLike

/** Opens the profile of the liker tapped in a likes list (kind 0: matches, 1: super likes). */
class LikeClickListener(private val fragment: Fragment, private val kind: Int) : (ProfileLike) -> Unit {
    override fun invoke(like: ProfileLike) {
        val context = fragment.requireContext()
        context.startActivity(
            Intent().setClassName(context, "com.ixvevel.android.ui.screens.profile.ProfileActivity")
                .putExtra("profile_id", like.uid)
        )
    }
}
