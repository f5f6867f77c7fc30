package app.quamerix

import app.photos.DeleteProfilePhotoAction
import app.photos.ProfileFetchAction
import app.photos.UploadProfilePhotoAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// The profile actions send their results to a producer; these flows run one action each.

internal fun flow(action: ProfileFetchAction): Flow<Any?> = callbackFlow { action.run(this) }

internal fun flow(action: UploadProfilePhotoAction): Flow<Any> = callbackFlow { action(this) }

internal fun flow(action: DeleteProfilePhotoAction): Flow<Any> = callbackFlow { action(this) }
