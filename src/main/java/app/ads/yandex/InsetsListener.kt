/*
 * Hands each insets dispatch to action together with the stored initialPadding Rect, and returns
 * the insets it received unchanged. Both kind values take the same path.
 */
package app.ads.yandex

import android.graphics.Rect
import android.view.View
import kotlin.jvm.functions.Function3
import androidx.core.view.OnApplyWindowInsetsListener as ApplyInsetsListener
import androidx.core.view.WindowInsetsCompat as InsetsState

internal class InsetsListener(
    private val action: Function3<View, InsetsState, Rect, Any?>,
    private val initialPadding: Rect,
    private val kind: Int
) : ApplyInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: InsetsState): InsetsState {
        when (kind) {
            0 -> {
                action.invoke(view, insets, initialPadding)
            }
            else -> {
                action.invoke(view, insets, initialPadding)
            }
        }
        return insets
    }
}
