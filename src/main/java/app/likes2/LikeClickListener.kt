package app.likes2

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ixvevel.android.domain.models.ProfileLike
import com.ixvevel.android.ui.screens.profile.ProfileActivity

/** Opens the profile of the liker tapped in a likes list (kind 0: matches, 1: super likes), shown in a fragment or an activity. */
class LikeClickListener(private val host: Any, private val kind: Int) : (ProfileLike) -> Unit {
    override fun invoke(like: ProfileLike) {
        val context = if (host is Fragment) host.requireContext() else host as Context
        context.startActivity(
            Intent(context, ProfileActivity::class.java)
                .putExtra("profile_id", like.uid)
        )
    }
}
