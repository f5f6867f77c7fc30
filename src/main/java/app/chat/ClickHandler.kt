/*
 * Routes a click by kind: 0 passes the stored position to a ProfileActionHandler, and any other
 * kind turns a PagerHost's pager to that page.
 */
package app.chat

import android.view.View
import app.pager.PagerHost
import app.profile2.ProfileActionHandler

class ClickHandler(private val position: Int, private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ProfileActionHandler).invoke(position)
            else -> (target as PagerHost).pager!!.currentItem = position
        }
    }
}
