package app.ads.yandex

import android.os.Build
import androidx.datastore.preferences.protobuf.p
import androidx.lifecycle.e_2
import androidx.lifecycle.v_2
import app.emoji.EmojiPickerPopup
import app.emoji.KeyboardLayoutListener
import app.view.FragmentViewBindingProperty
import kotlinx.coroutines.CancellableContinuation

/** Lifecycle observer shared by several owners; [kind] selects how [target] is driven. */
class LifecycleObserverAdapter(@JvmField val target: Any, @JvmField val kind: Int) : e_2 {

    override fun s(owner: v_2) {
        when (kind) {
            // Any kind outside 0..3 resumes the continuation here, so the cast fails if target is
            // anything else.
            3, 0, 1, 2 -> p.l(owner)
            else -> (target as CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
        }
    }

    override fun b(owner: v_2) {
        when (kind) {
            3 -> (target as EmojiPickerPopup).apply {
                // The listener is created once and kept, so the removal in j gets the same
                // instance that was added.
                if (layoutListener == null) {
                    layoutListener = if (Build.VERSION.SDK_INT >= 29) KeyboardLayoutListener(this, 1) else KeyboardLayoutListener(this, 0)
                }
                val listener = layoutListener ?: return@apply
                anchorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
            }
            0 -> (target as NestedScrollLoadListener).apply { scrollView.viewTreeObserver?.addOnScrollChangedListener(this) }
            1 -> (target as PageChangeLoadListener).viewPager?.b(target)
            2 -> p.j(owner)
            else -> p.j(owner)
        }
    }

    override fun j(owner: v_2) {
        when (kind) {
            3 -> (target as EmojiPickerPopup).apply {
                anchorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
            0 -> (target as NestedScrollLoadListener).apply { scrollView.viewTreeObserver?.removeOnScrollChangedListener(this) }
            1 -> (target as PageChangeLoadListener).viewPager?.f(target)
            // Kind 2 drops its binding here. Kinds other than 0..3 do nothing in this callback.
            2 -> (target as FragmentViewBindingProperty).apply { binding = null }
        }
    }

    override fun g(owner: v_2) {
    }

    override fun i(owner: v_2) {
    }

    override fun a(owner: v_2) {
        p.k(owner)
    }
}
