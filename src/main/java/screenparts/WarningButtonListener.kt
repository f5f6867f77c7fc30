/*
 * Opens the install warning's links in another app. Button 0 tries the store app's page for this
 * package, and any other button opens the official site.
 */
package screenparts

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

/** The install warning's buttons: 0 opens the app's store page, 1 the official site. */
class WarningButtonListener(private val layout: WarningLayout, private val button: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context = layout.context
        val link = if (button == 0) "market://details?id=" + context.packageName else OFFICIAL_SITE
        // NEW_TASK lets startActivity work from the layout's context even when that context is not
        // an activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only the store link has a fallback: with no app for the market scheme, the same page
            // opens as a web link. A failed site link does nothing.
            if (button == 0) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + context.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    companion object {
        const val STORE_PAGE = "https://play.google.com/store/apps/details?id="
        const val OFFICIAL_SITE = "https://company.example"
    }
}
