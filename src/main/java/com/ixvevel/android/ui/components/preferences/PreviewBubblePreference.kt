/*
 * Binds the two sample message bubbles of a preview row and wraps them in one BubbleHelper,
 * exposed read-only through binding. The helper is created on the first bind only. Later binds
 * keep that helper and the views it was first given, even if the row now shows new views.
 */
package com.ixvevel.android.ui.components.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.bubble.BubbleTextView
import common.BubbleHelper

class PreviewBubblePreference : Preference {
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

    private var bubbleHelper: BubbleHelper? = null
    /**
     * Null until the preference has been bound once.
     */
    val binding: BubbleHelper? get() = bubbleHelper

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val messageReceived = holder.findViewById(R.id.message_received) as BubbleTextView
        val messageSent = holder.findViewById(R.id.message_sent) as BubbleTextView
        if (bubbleHelper == null) {
            bubbleHelper =
                BubbleHelper(
                    18,
                    messageReceived,
                    messageSent,
                    false,
                )
        }
    }
}
