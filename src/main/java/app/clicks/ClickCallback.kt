package app.clicks

import android.view.View

/** A click handler that the repeat-on-hold touch listener calls on press and on each repeat. */
typealias ClickCallback = View.OnClickListener
