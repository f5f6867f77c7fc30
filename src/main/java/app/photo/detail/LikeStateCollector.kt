/*
 * Collects the profile flow and redraws the like icon for each value it emits, first casting that
 * value to a nullable Boolean.
 */
package app.photo.detail

import app.flow.internal.EmptyFlowCollector.EmptyFlowCollector
import app.likes2.CollectorAdapter
import app.flow.ReadonlyValueFlow as ProfileFlow

suspend fun LikeStateCollector(profileFlow: ProfileFlow, fragment: PhotoDetailFragment) {
    profileFlow.collect(CollectorAdapter(EmptyFlowCollector) { value ->
        LikeIconCoroutine(value as Boolean?, fragment)
    })
}
