/*
 * Saves edited form values by building a new public profile and sending it through the
 * repository's change action on the IO dispatcher, with results handled by
 * ProfileSaveResultHandler.
 */
package app.quamerix

import com.google.firebase.Timestamp
import com.ixvevel.android.domain.models.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal suspend fun ProfileSaver(
    viewModel: EditProfileViewModel,
    nickname:String,
    information:String,
    birthday: Timestamp?,
    gender: String,
    country:String,
    city:String
){

    viewModel.isBusy.value = true
    // The current profile must be a non-null Profile.Public, otherwise this cast throws before any
    // save request is made.
    val existing = viewModel.profileHolder.profile.value as Profile.Public
    // a new profile is built, keeping the existing avatar
    val updatedProfile = Profile.Public(
        uid = existing.uid,
        avatar = existing.avatar,
        nickname = nickname,
        information = information,
        birthday = birthday,
        gender = gender,
        country = country, city=city,
        isPrivate = existing.isPrivate,
        online = existing.online,
        likes = existing.likes,
        photos = existing.photos
    )
    viewModel.repository.changeProfileAction(updatedProfile).flowOn(Dispatchers.IO)
        .collect(ProfileSaveResultHandler(viewModel,updatedProfile))
}
