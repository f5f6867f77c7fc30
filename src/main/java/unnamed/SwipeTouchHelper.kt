/*
 * Lets the user drag the card at adapter position 0 of a RecyclerView sideways.
 * SwipeItemTouchListener decides in onInterceptTouchEvent whether a gesture is a horizontal drag
 * of that card. In onTouchEvent it moves and tilts the card and reports progress through
 * SwipeTouchCallback. On release it either animates the card off screen and reports a swipe, or
 * animates it back and reports zero progress. SwipeTouchHelper holds the state the listener reads
 * and writes: thresholds, the velocity tracker, the gesture detector, the dragged child and
 * running recoveries.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvevel.android.R
import kotlin.math.abs
import kotlin.math.min

/** SwipeView's styleable: the number of stacked cards shown. */
object StyleableAttrs {
    @JvmField
    val swipeViewAttrs: IntArray = R.styleable.SwipeView
}

enum class SwipeDirection { LEFT, RIGHT }

/** A swipe listener of SwipeView: the adapter position, the direction and the progress (0..1). */
fun interface SwipeCallback {
    fun onSwipe(position: Int, direction: SwipeDirection, progress: Float)
}

/** SwipeView's initial listeners (13: swiped, 14: swipe progress), which do nothing. */
class IndexedListener(@JvmField val index: Int) : SwipeCallback {
    override fun onSwipe(position: Int, direction: SwipeDirection, progress: Float) = Unit
}

/** The listeners the touch helper calls, set through SwipeView. */
class SwipeTouchCallback {
    @JvmField var onSwiped: SwipeCallback = IndexedListener(13)
    @JvmField var onSwipeProgress: SwipeCallback = IndexedListener(14)

    /**
     * Undoes the drag's offset and tilt; it runs after a swipe-off animation and after a recovery
     * ends.
     */
    fun clearView(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView.translationX = 0f
        viewHolder.itemView.rotation = 0f
    }
}

/** A card returning to its place after a swipe that did not go far enough. */
class RecoverAnimation(@JvmField val viewHolder: RecyclerView.ViewHolder, @JvmField val animator: ValueAnimator)

class SwipeGestureListener(@JvmField val helper: SwipeTouchHelper) : GestureDetector.SimpleOnGestureListener() {
    @JvmField var enabled = true

    /**
     * GestureDetector follows a gesture only if onDown returns true, so setting enabled to false
     * stops it from tracking new gestures.
     */
    override fun onDown(e: MotionEvent): Boolean = enabled
}

/** Drags the top card (adapter position 0) sideways and swipes it off or brings it back. */
class SwipeTouchHelper(@JvmField val callback: SwipeTouchCallback) :
    RecyclerView.ItemDecoration(), RecyclerView.OnChildAttachStateChangeListener {
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField val itemTouchListener = SwipeItemTouchListener(this)
    /**
     * Holds recoveries while they run; each removes itself when its animator ends.
     */
    @JvmField val recoverAnimations = ArrayList<RecoverAnimation>()
    /**
     * The dragged child: set once a drag starts, cleared on release or when that view leaves the
     * window.
     */
    @JvmField var overdrawChild: View? = null
    @JvmField var velocityTracker: VelocityTracker? = null
    @JvmField var gestureListener: SwipeGestureListener? = null
    @JvmField var gestureDetector: GestureDetector? = null
    /**
     * Compared, in pixels per second, with the tracker's velocity at release; both velocity fields
     * start at 0 and are set from outside.
     */
    @JvmField var swipeEscapeVelocity = 0f
    @JvmField var swipeEscapeMaxVelocity = 0f
    /**
     * Distance in pixels that a horizontal move must exceed before a drag starts.
     */
    @JvmField var touchSlop = 0

    override fun onChildViewAttachedToWindow(view: View) = Unit

    override fun onChildViewDetachedFromWindow(view: View) {
        if (view === overdrawChild) overdrawChild = null
    }
}

class SwipeItemTouchListener(private val helper: SwipeTouchHelper) : RecyclerView.OnItemTouchListener {
    private var selected: RecyclerView.ViewHolder? = null
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Every intercepted event reaches the gesture detector first, whatever happens next.
        helper.gestureDetector?.onTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Only the top card can be picked, and only when the touch lands inside its
                // bounds; otherwise selected is null and the gesture is never taken.
                val holder = rv.findViewHolderForAdapterPosition(0)
                val view = holder?.itemView
                selected = if (view != null && e.x >= view.left && e.x <= view.right && e.y >= view.top && e.y <= view.bottom) holder else null
                startX = e.x
                startY = e.y
                dragging = false
                // Recycles the tracker from an earlier gesture before obtaining a new one.
                helper.velocityTracker?.recycle()
                helper.velocityTracker = VelocityTracker.obtain().also { it.addMovement(e) }
            }
            MotionEvent.ACTION_MOVE -> {
                helper.velocityTracker?.addMovement(e)
                val dx = e.x - startX
                // A drag starts once the horizontal move passes the slop and outweighs the
                // vertical one: with slop 8, dx 30 and dy 10 start a drag, while dx 30 and dy 40
                // do not.
                if (selected != null && abs(dx) > helper.touchSlop && abs(dx) > abs(e.y - startY)) {
                    dragging = true
                    helper.overdrawChild = selected!!.itemView
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> selected = null
        }
        // Returning true makes the RecyclerView send the rest of the gesture to onTouchEvent.
        return dragging
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val holder = selected ?: return
        val view = holder.itemView
        val dx = e.x - startX
        // A dx of 0 counts as RIGHT.
        val direction = if (dx >= 0) SwipeDirection.RIGHT else SwipeDirection.LEFT
        val width = rv.width.coerceAtLeast(1)
        helper.velocityTracker?.addMovement(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                view.translationX = dx
                // Tilt is 15 degrees per full width, and progress reaches 1 at half the width: on
                // a 1000 px list, dx 250 gives 3.75 degrees and progress 0.5. Width is floored at
                // 1 to avoid dividing by zero.
                view.rotation = 15f * dx / width
                helper.callback.onSwipeProgress.onSwipe(holder.bindingAdapterPosition, direction, min(1f, abs(dx) / (width / 2f)))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val tracker = helper.velocityTracker
                // Velocity in pixels per second, capped at swipeEscapeMaxVelocity.
                tracker?.computeCurrentVelocity(1000, helper.swipeEscapeMaxVelocity)
                val vx = tracker?.xVelocity ?: 0f
                // A fling counts only in the drag's direction, so a fast move back towards the
                // centre does not swipe the card off.
                val flung = abs(vx) >= helper.swipeEscapeVelocity && (vx > 0) == (dx > 0)
                // Only ACTION_UP can swipe; CANCEL always brings the card back. On a 1000 px list,
                // dx 600 swipes off, while dx 300 swipes off only if flung.
                if (e.actionMasked == MotionEvent.ACTION_UP && (abs(dx) > width / 2f || flung)) {
                    swipeOff(rv, holder, direction)
                } else {
                    recover(rv, holder, direction)
                }
                selected = null
                dragging = false
                helper.overdrawChild = null
            }
        }
    }

    private fun swipeOff(rv: RecyclerView, holder: RecyclerView.ViewHolder, direction: SwipeDirection) {
        val sign = if (direction == SwipeDirection.RIGHT) 1f else -1f
        // Captured now because the adapter position can change before the animation ends.
        val position = holder.bindingAdapterPosition
        // Slides the card one full list width off the chosen side with a 15 degree tilt over 200
        // ms.
        holder.itemView.animate().translationX(sign * rv.width).rotation(sign * 15f).setDuration(200L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    holder.itemView.animate().setListener(null)
                    helper.callback.clearView(rv, holder)
                    // Progress 1 marks a completed swipe; the adapter item is left for the
                    // listener to remove.
                    helper.callback.onSwiped.onSwipe(position, direction, 1f)
                }
            })
    }

    private fun recover(rv: RecyclerView, holder: RecyclerView.ViewHolder, direction: SwipeDirection) {
        val view = holder.itemView
        // Starts from the release offset: the animator runs from 1 to 0 and scales it, so a card
        // released at 300 px passes 150 px halfway.
        val from = view.translationX
        val animator = ValueAnimator.ofFloat(1f, 0f).setDuration(200L)
        val recover = RecoverAnimation(holder, animator)
        animator.addUpdateListener {
            val fraction = it.animatedValue as Float
            view.translationX = from * fraction
            // Tilt is recomputed from the current offset with the same 15 degree rule as the drag.
            view.rotation = 15f * view.translationX / rv.width.coerceAtLeast(1)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                helper.recoverAnimations.remove(recover)
                helper.callback.clearView(rv, holder)
                // Reports progress 0 so listeners can return their visuals to rest.
                helper.callback.onSwipeProgress.onSwipe(holder.bindingAdapterPosition, direction, 0f)
            }
        })
        helper.recoverAnimations.add(recover)
        animator.start()
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
