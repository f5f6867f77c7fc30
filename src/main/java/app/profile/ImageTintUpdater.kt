/*
 * Flow action that switches the fragment's bottom-arrow image between two drawables according to
 * the emitted Boolean, then tints it with one fixed color; null emissions change nothing.
 */
package app.profile

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.view.ViewUtils

class ImageTintUpdater(val fragment: UserCardFragment) : suspend (Boolean?) -> Unit {
    suspend operator override fun invoke(isEnabledColor: Boolean?) {
        if (isEnabledColor != null) {
            val drawable: Drawable = if (isEnabledColor) {
                ViewUtils.getDrawableCompat(2131232002)
            } else {
                ViewUtils.getDrawableCompat(2131232003)
            }
            // SRC_IN keeps the drawable's shape but paints it in the tint color; requireContext
            // throws if the fragment is detached.
            drawable.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(fragment.requireContext(), 2131099759), PorterDuff.Mode.SRC_IN)
            fragment.binding.ivBottomArrow.setImageDrawable(drawable)
        }
    }
}
