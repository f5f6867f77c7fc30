/*
 * Tells single taps from double taps on a view. Each click cancels the previous pending job and
 * launches a fresh click action on the view's lifecycle scope, and a second click within 250 ms
 * cancels that job and may run a like effect instead. The type picks the effect and must match the
 * fragment's class, since each branch casts it: 0 for UserCardFragment, 1 for PhotoDetailFragment,
 * anything else for PhotoItemFragment. A like effect adds an animated heart image, launches work
 * on the view model scope and, for the photo types, shows the like count plus one.
 */
package app.profile

import android.animation.ValueAnimator
import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ads.yandex.DelayedActionJob
import feed.detail.AddLikeJob
import feed.detail.PhotoDetailFragment as PhotoItemFragment
import app.photo.AnimatorCallback
import app.photo.detail.PhotoDetailFragment
import app.photo.detail.PhotoToggleContinuation
import app.photo.detail.SizeAnimatorListener
import app.ui.ClickAction
import app.view.ViewUtils
import com.ixvevel.android.R
import com.ixvevel.android.domain.models.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DebouncedClickListener(
    private val fragment: Fragment,
    private val type: Int
) : View.OnClickListener  {

    /**
     * Elapsed-realtime millis of the last click treated as a first tap; the double-tap test
     * measures from here.
     */
    private var lastClickTime: Long = 0
    /**
     * The pending single-click job, kept so the next click or a double tap can cancel it.
     */
    private var job: Job? = null

    override fun onClick(view: View) {
        val fragmentNotNull: Fragment = this.fragment
        // Cancelling before relaunching leaves at most one single-click job referenced by this
        // listener.
        job?.cancel()

        val taskRunnable = ClickAction(this, view, 0)
        val owner = view.findViewTreeLifecycleOwner()
        // Without a view tree lifecycle owner no single-click job is launched and job becomes
        // null; Main.immediate starts the coroutine at once when already on the main thread
        // instead of posting it.
        job = if (owner != null) {
            owner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                DelayedActionJob(taskRunnable).run()
            }
        } else {
            null
        }

        // Example: a first click at 1000 ms stores 1000; a click at 1180 gives diff 180, under
        // 250, so it is a double tap; a click at 1300 gives 300 and just becomes the new first
        // tap.
        val now = SystemClock.elapsedRealtime()
        val diff = now - lastClickTime

        // A second click within this interval is handled as a double tap
        val threshold = 250L
        if (diff < threshold) {
            // Cancels the single-click job launched by this same second click, so the double-tap
            // branch replaces it.
            job?.cancel()
            // Resetting to 0 makes a third quick click measure against 0, giving a large diff, so
            // it counts as a new first tap instead of another double tap.
            lastClickTime = 0L
            when (type) {
                0 -> {
                    // Throws ClassCastException if type 0 is used with any other fragment class.
                    val fragment = fragmentNotNull as UserCardFragment
                    val value = fragment.viewModel.profile.value
                    if (value != null) {
                        val liked = fragment.viewModel.liked.value
                        if (liked != null) {
                            // Only a public profile that is not yet liked gets the effect; liked
                            // is cast, so it must hold a Boolean.
                            if (value is Profile.Public && !(liked as Boolean)) {
                                val viewModel = fragment.viewModel
                                viewModel.viewModelScope.launch {
                                    ChatStateUpdater(viewModel).invoke()
                                }
                                // A 196 dp heart, centred horizontally and vertically between the
                                // parent top and the avatar image's bottom, starting fully
                                // transparent and scaled to nothing.
                                val superLikeIcon = AppCompatImageView(fragment.requireContext(), null).apply {

                                    val size = ViewUtils.dpToPx(196)

                                    layoutParams = ConstraintLayout.LayoutParams(size, size).apply {
                                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                        bottomToBottom = fragment.binding.avatarImage.id
                                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                    }

                                    setImageDrawable(ViewUtils.getDrawableCompat(R.drawable.ic_heart).apply {
                                        ViewUtils.setTint(this, ViewUtils.getColorCompat(R.color.pink_brilliant_2))
                                    })

                                    alpha = 0f
                                    scaleX = 0f
                                    scaleY = 0f
                                }
                                fragment.binding.contentLayout.addView(superLikeIcon, superLikeIcon.layoutParams)
                                // Fades and scales the heart up to full size over 400 ms, with
                                // AnimationCallback(1, ...) as the animation listener.
                                superLikeIcon.animate()
                                    .alpha(1f)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(400)
                                    .setListener(AnimationCallback(1,superLikeIcon,fragment))
                            }
                        }
                    }
                }
                1 -> {
                    val fragment = fragmentNotNull as PhotoDetailFragment
                    // The effect needs the photo to be loaded; a null drawable means the double
                    // tap does nothing.
                    if (fragment.binding.photoImage.drawable != null) {
                        val viewModel = fragment.viewModel
                        val liked = viewModel.liked.value
                        if (liked != null && !(liked as Boolean)) {

                            // The heart grows from 12 dp to 148 dp over 500 ms; the animator only
                            // produces the int values, and SizeAnimatorListener receives each
                            // update.
                            val size = ViewUtils.dpToPx(12)

                            val size2 = ViewUtils.dpToPx(148)

                            val likeIcon = AppCompatImageView(fragment.requireActivity(),null).apply {

                                setImageDrawable(
                                    ViewUtils.getDrawableCompat(R.drawable.ic_heart).apply {
                                        ViewUtils.setTint(this, ViewUtils.getColorCompat(R.color.teal_200))
                                    }
                                )

                                layoutParams = ConstraintLayout.LayoutParams(size, size).apply {
                                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                }
                            }
                            fragment.binding.root.addView(likeIcon,likeIcon.layoutParams)
                            val animator = ValueAnimator
                                .ofInt(size, size2).setDuration(500)
                            animator.addUpdateListener(SizeAnimatorListener(likeIcon,0))
                            animator.addListener(AnimatorCallback(likeIcon,0))
                            animator.start()
                            // The shown count is optimistic: photo.likes plus one, so 41 becomes
                            // 42, set before the like coroutine is launched and without waiting
                            // for it.
                            val photo = fragment.photo
                            val likesCount = photo.likes + 1L
                            fragment.binding.likesText.text = ViewUtils.formatDynamicCount(likesCount)
                            // Launched on viewModelScope rather than stored in job, so later
                            // clicks do not cancel it.
                            PhotoToggleContinuation(viewModel,photo.creator, photo.id).let {
                                viewModel.viewModelScope.launch {
                                    it.invoke()
                                }
                            }
                        }
                    }
                }
                else -> {
                    val fragment = fragmentNotNull as PhotoItemFragment
                    if (fragment.binding.photoImage.drawable != null) {
                        val viewModel = fragment.viewModel
                        // The cast throws if superLike holds null; only a false value runs the
                        // effect.
                        val superLikeValue = viewModel.superLike.value as Boolean
                        if (!superLikeValue) {

                            val size = ViewUtils.dpToPx(12)

                            val size2 = ViewUtils.dpToPx(148)

                            val superLikeIcon = AppCompatImageView(fragment.requireActivity(), null).apply {

                                setImageDrawable(
                                    ViewUtils.getDrawableCompat(R.drawable.ic_heart).apply {
                                        ViewUtils.setTint(this, ViewUtils.getColorCompat(R.color.pink_brilliant_2))
                                    }
                                )

                                layoutParams = ConstraintLayout.LayoutParams(size, size).apply {
                                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                }
                            }

                            fragment.binding.root.addView(superLikeIcon, superLikeIcon.layoutParams)
                            // Same 12 to 148 dp growth over 500 ms as the photo detail branch,
                            // with mode 1 passed to both listeners.
                            val animator = ValueAnimator.ofInt(size, size2).setDuration(500)
                            animator.addUpdateListener(SizeAnimatorListener(superLikeIcon,1))
                            animator.addListener(AnimatorCallback(superLikeIcon,1))
                            animator.start()
                            val item = fragment.item
                            AddLikeJob(viewModel,item.creator,item.id).let {
                                viewModel.viewModelScope.launch {
                                    it.invoke()
                                }
                            }
                            // The like count shown is item.likes plus one in compact form, set
                            // after AddLikeJob is launched.
                            fragment.binding.likesText.text = ViewUtils
                                .formatCompactNumber(item.likes + 1L)
                        }
                    }
                }
            }

        } else {
            // A slow click becomes the new first tap, and its single-click job is left running.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    }
}
