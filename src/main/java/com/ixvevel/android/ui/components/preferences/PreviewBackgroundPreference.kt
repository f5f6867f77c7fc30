/*
 * Binds a preview card in a preference row and attaches a BackgroundHelper to it. On each bind it
 * finds the card by id. Only when that card is not the one the current helper holds does it apply
 * any pending extra bottom margin and build a new helper, so rebinding the same view changes
 * nothing. The extra margin is applied once: it is added to a card with margin layout params and
 * then reset to 0.
 */
package com.ixvevel.android.ui.components.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import background.BackgroundHelper
import com.ixvevel.android.R

class PreviewBackgroundPreference : Preference {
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

    /**
     * Pixels to add to the card's bottom margin at the next bind to a new card; 0 or less adds
     * nothing.
     */
    var extraBottomMargin = 0

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val backgroundCard = holder.findViewById(R.id.background_card) as CardView
        // The helper belongs to this preference and is recreated whenever a different card is bound
        if (backgroundHelper?.card !== backgroundCard) {
            if (extraBottomMargin > 0) {
                val layoutParams: ViewGroup.LayoutParams = backgroundCard.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.bottomMargin = layoutParams.bottomMargin + extraBottomMargin
                    extraBottomMargin = 0
                }
                // Setting the params again makes the view lay out once more, so the changed margin
                // takes effect.
                backgroundCard.layoutParams = layoutParams
            }
            backgroundHelper = BackgroundHelper(backgroundCard)
        }
    }

    private var backgroundHelper: BackgroundHelper? = null
}
