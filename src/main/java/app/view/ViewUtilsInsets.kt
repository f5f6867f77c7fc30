package app.view

import android.view.View
import androidx.core.view.WindowInsetsCompat

/** Hands [block] the bottom system-bar inset each time the view's insets change. */
fun ViewUtils.Companion.applyPaddingInsets(view: View, block: (Int) -> Unit) =
    applyPaddingInsets(view) { _, insets, _ ->
        block(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        insets
    }
