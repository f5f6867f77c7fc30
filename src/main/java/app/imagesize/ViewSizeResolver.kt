/*
 * Suspends until an ImageView can report a size. If ViewSizeUtils.getSize already returns one,
 * that size is returned at once; otherwise the resolver waits on pre-draw passes of the view tree.
 * On the first pass that yields a size, the listener removes itself and resumes the coroutine, and
 * cancellation detaches the listener instead.
 */
package app.imagesize

import android.view.ViewTreeObserver
import android.widget.ImageView
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import app.imagesize.ViewSizeUtils

class ViewSizeResolver constructor(
    @JvmField val view: ImageView,
    val precise: Boolean
) : SizeResolver {
    override suspend fun size(): Size {
        // A null from getSize means no size is known yet, so the coroutine waits for a later
        // layout pass.
        return ViewSizeUtils.getSize(this) ?: suspendCancellableCoroutine { cont ->
            val viewTreeObserver = view.getViewTreeObserver()
            val preDrawListener = object: ViewTreeObserver.OnPreDrawListener {

                private var isResumed = false

                override fun onPreDraw(): Boolean {
                    val size = ViewSizeUtils.getSize(this@ViewSizeResolver)
                    if (size != null) {
                        viewTreeObserver.removeOnPreDrawListener(this)
                        // Ensures the continuation is resumed only once, because a second resume
                        // would throw.
                        if (!isResumed) {
                            isResumed = true
                            cont.resume(size) // 결과값 반환.
                        }
                    }
                    // Returning true lets the current draw go ahead.
                    return true
                }
            }
            // [OnPreDrawListener]를 사용해서 사이즈 가져오기.
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            // Fetches the observer again because the one captured earlier may have died, and
            // calling a dead observer throws.
            cont.invokeOnCancellation {
                val viewTreeObserver = view.getViewTreeObserver()
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ViewSizeResolver && view == other.view && precise == other.precise
    }

    override fun hashCode() = view.hashCode() * 31 + precise.hashCode()
}
