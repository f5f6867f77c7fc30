/*
 * A PreferenceCategory subclass that adds nothing of its own; its shorter constructors chain to
 * the three-argument one, passing -1 as defStyleAttr when none is given.
 */
package com.ixvevel.android.ui.components.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceCategory

class DividerPreferenceCategory : PreferenceCategory {
    constructor(context: Context) : this(context, null, -1)

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, -1)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)
}
