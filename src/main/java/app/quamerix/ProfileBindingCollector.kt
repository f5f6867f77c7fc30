/*
 * Rebinds the form from every profile the state flow emits, starting with its current value, and
 * suspends until the collecting coroutine is cancelled.
 */
package app.quamerix

import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal suspend fun ProfileBindingCollector(
    profileHolder: StateFlow<Profile?>,
    contextClass: EditProfileFragment
){
    profileHolder.onEach {
        ProfileBinder(it,contextClass)
    }.collect()
}
