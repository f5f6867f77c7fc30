package app.profile2

import app.photos.ProfileLikeLoader
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.LoadProfileFlow(viewModel: ProfileViewModel) {
    // There is no flowOn here, so loading runs in the calling coroutine's context.
    app.photos.ProfileLikeLoader()
        .collect(ProfileLikeCollector(this, viewModel, 0))
}
