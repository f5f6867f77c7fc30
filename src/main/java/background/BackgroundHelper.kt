package background

import androidx.cardview.widget.CardView
import com.ixvevel.android.ui.components.background.BackgroundView

/** The background preview's card: reload() has its BackgroundView read the stored image again. */
class BackgroundHelper(val card: CardView) {
    fun reload() {
        for (i in 0 until card.childCount) (card.getChildAt(i) as? BackgroundView)?.loadBackground()
    }
}
