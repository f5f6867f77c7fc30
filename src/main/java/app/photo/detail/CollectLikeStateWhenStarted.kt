/*
 * Keeps the like icon in step with the profile flow, collecting only while the owner is at least
 * started and starting again after each new start.
 */
package app.photo.detail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.LifecycleOwner as v_2
import app.flow.ReadonlyValueFlow as ProfileFlow

suspend fun CollectLikeStateWhenStarted(owner: v_2, profileFlow: ProfileFlow, fragment: PhotoDetailFragment) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        LikeStateCollector(profileFlow, fragment)
    }
}
