package compat

import android.graphics.drawable.Drawable
import androidx.appcompat.app.ActionBar

/** An activity's support action bar, under the names the Java screens use. */
class Compat(private val bar: ActionBar) {
    fun setHomeAsUpEnabled(enabled: Boolean) = bar.setDisplayHomeAsUpEnabled(enabled)
    fun setBackground(drawable: Drawable) = bar.setBackgroundDrawable(drawable)
    /** Shows the bar with what was set on it. */
    fun refresh() = bar.show()
}
