/*
 * One DefaultLifecycleObserver drives a different target depending on kind. Kinds 0, 1 and 3
 * attach a listener on start and detach it on stop. Kind 2 drops a view-binding reference on stop.
 * Any other kind resumes a waiting coroutine continuation on create. target must be the type its
 * kind casts to, or a ClassCastException follows.
 */
package app.ads.yandex

import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.emoji.EmojiPickerPopup
import app.emoji.KeyboardLayoutListener
import app.view.FragmentViewBindingProperty
import kotlinx.coroutines.CancellableContinuation

/** Lifecycle observer shared by several owners; [kind] selects how [target] is driven. */
class LifecycleObserverAdapter(@JvmField val target: Any, @JvmField val kind: Int) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        when (kind) {
            // Kinds 0 to 3 do nothing on create; only other kinds reach the continuation, resuming
            // it when the owner is created.
            3, 0, 1, 2 -> super.onCreate(owner)
            else -> (target as CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        when (kind) {
            3 -> (target as EmojiPickerPopup).apply {
                // The listener is made on the first start and kept, so onStop removes the same
                // instance. API 29 and above get variant 1, older versions variant 0.
                if (layoutListener == null) {
                    layoutListener = if (Build.VERSION.SDK_INT >= 29) KeyboardLayoutListener(this, 1) else KeyboardLayoutListener(this, 0)
                }
                val listener = layoutListener ?: return@apply
                anchorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
            }
            0 -> (target as NestedScrollLoadListener).apply { scrollView.viewTreeObserver?.addOnScrollChangedListener(this) }
            // PageChangeLoadListener is itself the callback, so target is registered directly; a
            // null viewPager skips registration.
            1 -> (target as PageChangeLoadListener).viewPager?.registerOnPageChangeCallback(target)
            2 -> super.onStart(owner)
            else -> super.onStart(owner)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        when (kind) {
            3 -> (target as EmojiPickerPopup).apply {
                anchorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
            0 -> (target as NestedScrollLoadListener).apply { scrollView.viewTreeObserver?.removeOnScrollChangedListener(this) }
            1 -> (target as PageChangeLoadListener).viewPager?.unregisterOnPageChangeCallback(target)
            // Only kind 2 releases its binding, and it does so on stop rather than on destroy.
            2 -> (target as FragmentViewBindingProperty).apply { binding = null }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
