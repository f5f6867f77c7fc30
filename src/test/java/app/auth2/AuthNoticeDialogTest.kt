/*
 * Checks AuthNoticeDialog on a bare AppCompatActivity. The privacy link must start a view intent
 * for the privacy document. The accept button must close the dialog and save termsUse as true in
 * AppConfig's DataStore. Views are reached by child index, so the test relies on the link being
 * the third child and the button row the fourth.
 */
package app.auth2

import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads.yandex.AppConfig
import app.ads.yandex.UserPreferenceKeys
import com.google.android.material.button.MaterialButton
import com.ixvevel.android.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthNoticeDialogTest {

    @Test
    fun privacyLinkOpensTheDocumentAndAcceptStoresTheChoice() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val notice = AuthNoticeDialog(activity)
        notice.show()
        // The dialog's root layout is the first child of android.R.id.content, and the cast fails
        // if it is not a LinearLayout.
        val content = notice.dialog.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout

        (content.getChildAt(2) as TextView).performClick()
        // Robolectric records started activities on the application instead of launching them, so
        // the intent is read back from there.
        val opened: Intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.data.toString().startsWith("https://docs.example/legal/"))
        assertTrue(opened.data.toString().endsWith("privacy.html"))

        val buttons = content.getChildAt(3) as LinearLayout
        // The second button in the row must carry the accept string before it is clicked.
        assertEquals(activity.getString(R.string.accept), (buttons.getChildAt(1) as MaterialButton).text.toString())
        buttons.getChildAt(1).performClick()
        assertFalse(notice.dialog.isShowing)
        // The choice is written without waiting; it lands shortly after.
        var stored: Boolean? = null
        // Polls up to 50 times, 50 ms apart (about 2.5 s), idling the main looper and reading
        // termsUse each time; stored stays null if the write never lands.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            stored = runBlocking { AppConfig.getDataStore().data.first()[UserPreferenceKeys.termsUse] }
            if (stored != null) break
            Thread.sleep(50)
        }
        assertEquals(true, stored)
    }
}
