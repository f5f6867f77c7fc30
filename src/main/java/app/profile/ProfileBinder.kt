/*
 * Fills UserCardFragment's views from one profile value and is called for every value the profile
 * flow emits. A public profile supplies its own title, about text and avatar. A permission-denied
 * profile instead uses the fragment's user nickname with fixed images and texts, and attaches
 * SearchUserClickListener to the clickable area. Null and any other profile kind leave the views
 * unchanged.
 */
package app.profile

import android.content.res.Resources
import android.view.View
import com.ixvevel.android.domain.models.PermissionDeniedProfile as OtherPublic
import app.view.ViewUtils
import coil.load
import com.ixvevel.android.R
import com.ixvevel.android.domain.models.Profile

class ProfileBinder(private val fragment: UserCardFragment) {
    suspend fun bind(profile: Profile?) {
        if (profile != null) {
            if (profile is Profile.Public) {

                var nickname = profile.nickname
                // Age is 0 when there is no birthday, which keeps it out of the title.
                val age = profile.birthday?.let { birthday -> ViewUtils.getAgeInYears(birthday) } ?: 0
                if (nickname.isEmpty()) {
                    nickname = fragment.getString(R.string.default_title)
                }
                // Example: an empty nickname with age 25 gives the default title followed by ",
                // 25"; age 0 shows the nickname alone.
                if (age > 0) {
                    nickname = "$nickname, $age"
                }

                // Skips the assignment when the shown text already equals the new one, since bind
                // runs on every emitted value.
                if (nickname != fragment.binding.nicknameText.text) {
                    fragment.binding.nicknameText.text = nickname
                }
                // Distance changes only when the user has both a geohash and a location; an empty
                // distance text then hides the view instead of showing it blank.
                if (fragment.user.geohash != null) {
                    if (fragment.user.location != null) {
                        val distance = fragment.distanceText
                        if (distance.isNotEmpty()) {
                            fragment.binding.distanceText.text = distance
                        } else {
                            fragment.binding.distanceText.visibility = View.GONE
                        }
                    }
                }
                var information = profile.information
                if (information.isEmpty()) {
                    information = fragment.getString(R.string.about_default)
                }
                fragment.binding.aboutText.text = information

                if (profile.avatar.isNotEmpty()) {
                    // The avatar is decoded at the view's measured size.
                    var w = fragment.binding.avatarImage.width
                    var h = fragment.binding.avatarImage.height
                    // Fall back to the screen size when the view is not measured yet
                    if (w <= 0 || h <= 0) {
                        // Example: on a 1080 by 2340 px screen at 3 px per dp this gives 1047 by
                        // 1389.
                        w =
                            Resources.getSystem().displayMetrics.widthPixels - ViewUtils.dpToPx(11)
                        h =
                            Resources.getSystem().displayMetrics.heightPixels - ViewUtils.dpToPx(317)
                    }
                    fragment.binding.avatarImage.let { view ->
                        view.load(profile.avatar) {
                            size(w, h)
                        }
                    }
                } else {
                    // With no avatar URL a bundled placeholder image is shown.
                    fragment.binding.avatarImage.setImageResource(R.drawable.virus_cute)
                }


            } else if (profile is OtherPublic) {
                // Takes the nickname from the fragment's user instead of the profile, and never
                // appends an age.
                var nickname = fragment.user.nickname
                if (nickname.isEmpty()) {
                    nickname = fragment.getString(R.string.default_title)
                }
                fragment.binding.nicknameText.text = nickname
                // Tapping the card area now goes to SearchUserClickListener with argument 5.
                fragment.binding.clickableArea.setOnClickListener(SearchUserClickListener(fragment, 5))
                fragment.binding.avatarImage.setImageResource(R.drawable.a_another_virus)
                if (fragment.user.geohash != null) {
                    if (fragment.user.location != null) {
                        val text = fragment.distanceText
                        if (text.isNotEmpty()) {
                            fragment.binding.distanceText.text = text
                        } else {
                            fragment.binding.distanceText.visibility = View.GONE
                        }
                    }
                }
                val recommendation = fragment.getString(R.string.default_view_profile_recommended)
                fragment.binding.aboutText.text = recommendation
            }
        }
    }
}
