/*
 * Sets the loading flag, then runs a ProfileFetchAction built from the view model's session as a
 * flow body on the IO dispatcher, passing its emissions to a CollectorAdapter tied to the given
 * scope.
 */
package app.quamerix

import app.likes2.CollectorAdapter
import app.photos.ProfileFetchAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal suspend fun ProfileLoader(
    scope:CoroutineScope,
    viewModel: EditProfileViewModel
){
    viewModel.isLoading.value = true
    val refresh = ProfileFetchAction(viewModel.session)
    flow(refresh)
        .flowOn(Dispatchers.IO)
        .collect(
            CollectorAdapter(8, scope, viewModel)
        )
}
