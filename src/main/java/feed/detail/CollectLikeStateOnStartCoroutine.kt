/*
 * While the lifecycle owner is at least STARTED, collects a boolean flow and redraws the
 * fragment's like icon to match each value. A true value swaps in one heart drawable and colors
 * it: when the fragment is resumed the color is animated over 300 ms, and otherwise the tint is
 * applied at once. A false value swaps in the other heart drawable and rewrites the likes count
 * from the fragment's item.
 */
package feed.detail

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.animation.AnimationUpdateListener
import app.flow.ReadonlyValueFlow as ProfileFlow
import app.flow.internal.EmptyFlowCollector.EmptyFlowCollector
import app.likes2.CollectorAdapter
import app.view.ViewUtils

private suspend fun collectLikeStateOnStart(
    lifecycleOwner: LifecycleOwner,
    receiver: ProfileFlow,
    receiver2: PhotoDetailFragment,
) {
    // repeatOnLifecycle cancels the collection when the owner drops below STARTED and starts it
    // again on the next start, so the flow is collected afresh after each start.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        val f2: PhotoDetailFragment = receiver2
        receiver.collect(
            CollectorAdapter(EmptyFlowCollector) {
                // Every emitted value must be a Boolean, because this cast throws on anything
                // else.
                if (it as Boolean) {
                    val heart = ViewUtils.getDrawableCompat(
                        2131232002
                    )
                    ViewUtils.setTint(
                        heart,
                        ViewUtils.getColorCompat(
                            2131099759
                        )
                    )
                    f2.binding.likeIcon.setImageDrawable(heart)
                    // Only a resumed fragment gets the animated change; a started but not resumed
                    // fragment gets the final tint straight away.
                    if (f2.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        ValueAnimator.ofObject(
                            ArgbEvaluator(), -1, ViewUtils.getColorCompat(
                                2131099700
                            )
                        ).setDuration(300).also {
                            // The listener built from the fragment and 4 is notified on each frame
                            // of the color change, from the color int -1 to the target color.
                            it.addUpdateListener(
                                AnimationUpdateListener(f2, 4)
                            )
                        }.start()
                    } else {
                        // After the setImageDrawable call above, this is the heart drawable, so
                        // the tint lands on the icon being shown.
                        ViewUtils.setTint(
                            f2.binding.likeIcon.drawable,
                            ViewUtils.getColorCompat(
                                2131099700
                            )
                        )
                    }
                } else {
                    val heart = ViewUtils.getDrawableCompat(
                        2131232003
                    )
                    ViewUtils.setTint(
                        heart,
                        ViewUtils.getColorCompat(
                            2131099759
                        )
                    )
                    f2.binding.likeIcon.setImageDrawable(heart)

                    // The unliked branch puts back the count from item.likes, replacing whatever
                    // count the click handler last wrote.
                    val likes = f2.item.likes
                    f2.binding.likesCount.text =
                        ViewUtils.formatDynamicCount(likes)
                }
            }
        )
    }
}
