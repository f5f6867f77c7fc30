/*
 * Receives the result of a Firestore document read and loads that document's avatar string into
 * the preference's avatar view. When there is no usable avatar, it loads a placeholder drawable
 * instead.
 */
package com.ixvevel.android.ui.components.preferences

import app.image.ImageLoader
import app.image.ImageRequestBuilder
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.ixvevel.android.R

/** Kind 8: loads the avatar of the read `users/{uid}` document into UserPreference's avatar view. */
class ProfileCompleteListener(
    private val preference: UserPreference,
    private val kind: Int,
) : OnCompleteListener<DocumentSnapshot> {
    override fun onComplete(task: Task<DocumentSnapshot>) {
        // Nothing is loaded if the preference has no avatar view when the read completes.
        val imageView = preference.avatarImageView ?: return
        val avatar = if (task.isSuccessful) task.result?.getString("avatar") else null
        val requestBuilder = ImageRequestBuilder(imageView.context)
        // A failed read, an absent avatar field and an empty one all select the placeholder
        // drawable.
        requestBuilder.data = avatar?.ifEmpty { null } ?: R.drawable.ic_image_placeholder_gradient
        requestBuilder.target(imageView)
        ImageLoader.get(imageView.context).enqueue(requestBuilder.build())
    }
}
