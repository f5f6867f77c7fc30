package h4

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.ixvevel.android.ui.components.TextView

/** Colours a link and hands a click on it to the TextView's link listener. */
class LinkClickSpan(private val textView: TextView, private val link: LinkInfo, private val color: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        textView.linkClickListener?.invoke(link.type, link.text)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
