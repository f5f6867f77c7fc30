/*
 * Applies the stored message text size and corner radius to two preview bubbles, once, when the
 * helper is built.
 */
package common

import android.view.View
import androidx.datastore.preferences.core.intPreferencesKey
import app.ads.yandex.AppSettings
import com.ixvevel.android.ui.components.bubble.BubbleTextView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The appearance preview's two message bubbles; on creation they take the stored message_text_size
 * and message_corners (16 and 10 when unset).
 */
class BubbleHelper(val kind: Int, val firstBubble: View, val secondBubble: View, val flag: Boolean) {
    init {
        // runBlocking reads the first settings snapshot on the calling thread, which stays blocked
        // until the store answers.
        val settings = runBlocking { AppSettings.getSettingsStore(firstBubble.context).data.first() }
        val textSize = settings[intPreferencesKey("message_text_size")] ?: 16
        val corners = settings[intPreferencesKey("message_corners")] ?: 10
        // Bubbles that are not a BubbleTextView are skipped without error.
        for (bubble in listOf(firstBubble, secondBubble)) {
            (bubble as? BubbleTextView)?.apply {
                setTextSize(textSize.toFloat())
                setBubbleCorners(corners)
            }
        }
    }
}
