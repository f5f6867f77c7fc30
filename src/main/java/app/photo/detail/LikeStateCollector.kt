package app.photo.detail

import app.flow.internal.EmptyFlowCollector
import app.likes2.CollectorAdapter
import flows.ProfileFlow

/**
 * Suspends while collecting. Each value is cast to Boolean? and redraws the like icon.
 */
suspend fun LikeStateCollector(profileFlow: ProfileFlow, fragment: PhotoDetailFragment) {
    profileFlow.collect(CollectorAdapter(EmptyFlowCollector) { value ->
        LikeIconCoroutine(value as Boolean?, fragment)
    })
}
