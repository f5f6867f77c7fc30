/*
 * Copies a public profile's fields into the edit-profile form; a null profile or any other profile
 * type leaves the form untouched.
 */
package app.quamerix

import com.ixvevel.android.R
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import app.view.ViewUtils

internal fun ProfileBinder(
    profile: Profile?,
    contextClass: EditProfileFragment,
){
    if(profile is Profile.Public){
        try {
            val avatarUrl = profile.avatar
            contextClass.loadAvatar(avatarUrl)
        } catch (e: Exception) {
            // a failed avatar load leaves the rest of the form usable
        }
        // The birthday is stored on the fragment first because the label below is formatted from
        // that stored value, and a null birthday clears the label.
        contextClass.birthday = profile.birthday
        contextClass.binding.nickname.setText(profile.nickname)
        // The cursor of each text field is moved to the end of the text just set; for example,
        // after a five-character nickname the selection is placed at 5.
        contextClass.binding.nickname.text?.let {
            contextClass.binding.nickname.setSelection(it.length)
        }
        contextClass.binding.about.setText(profile.information)
        contextClass.binding.about.text?.let {
            contextClass.binding.about.setSelection(it.length)
        }
        contextClass.binding.setBirthday.text = contextClass.birthday?.let { ViewUtils.formatDate(it, contextClass.getString(R.string.format)) }
        // Only the exact string male selects the first spinner entry; any other value, including
        // null, selects the second.
        contextClass.binding.gender.setSelection(if (profile.gender == "male") 0 else 1)
        contextClass.binding.country.setText(profile.country)
        contextClass.binding.country.text?.let {
            contextClass.binding.country.setSelection(it.length)
        }
        contextClass.binding.city.setText(profile.city)
        contextClass.binding.city.text?.let {
            contextClass.binding.city.setSelection(it.length)
        }
    }
}
