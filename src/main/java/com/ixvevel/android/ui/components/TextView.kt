/*
 * An emoji-capable text view whose setText(String) overload turns URLs, @names and #tags into
 * clickable spans according to the bits 1, 2 and 4 of type. collectLinks gathers each enabled
 * pattern's matches into an insertion-ordered set. Each match then becomes a LinkClickSpan in
 * linkColor on a SpannableString, which is passed to the inherited setText. When type is -1 the
 * text is set unchanged.
 */
package com.ixvevel.android.ui.components

import E0.DimensionHelper
import O6.HyperlinkListener
import app.ads.yandex.ThemeAttributes
import com.ixvevel.android.ui.components.emoji.EmojiTextView
import h4.LinkClickSpan
import h4.LinkInfo
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.Patterns
import java.util.regex.Matcher
import java.util.regex.Pattern

class TextView(
    context: Context,
    attrs: AttributeSet?
) : EmojiTextView(context, attrs, 0) {
    private val urlPattern: Pattern = Patterns.WEB_URL
    private val usernamePattern: Pattern = Pattern.compile("(@\\w+)")
    private val hashTagPattern: Pattern = Pattern.compile("(#\\w+)")

    var linkColor: Int = Color.BLUE
    var linkClickListener: HyperlinkListener? = null
    var type = -1

    init {
        // The emoji size is given in scaled pixels. Below API 34 the pixel text size is divided by
        // the system scaledDensity, so 42 px at 3.0 gives 14. On API 34+ DimensionHelper is used
        // instead.
        setEmojiSize(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                DimensionHelper.deriveFontSize(
                    textSize,
                    Resources.getSystem().displayMetrics
                )
            } else {
                textSize / Resources.getSystem().displayMetrics.scaledDensity
            }
        )

        if (attrs != null) {
            val ta: TypedArray = context.obtainStyledAttributes(attrs,
                    ThemeAttributes.imageAttrs
            )

            if (ta.hasValue(1)) {
                linkColor =
                    ta.getColor(
                        1, Color.BLUE
                    )
            }

            if (ta.hasValue(2)) {
                type = ta.getInt(
                    2, -1
                )
            }

            // Text is read last so that linkColor and type from the same attributes are already
            // set when setText builds the spans.
            if (ta.hasValue(0)) {
                setText(ta.getString(0) ?: "")
            }

            ta.recycle()
        }
    }

    fun setText(text: String) {
        if (type == -1) {
            super.setText(text)

            return
        }

        val links: MutableSet<LinkInfo> = LinkedHashSet()

        // Each bit is tested on its own. For example, type 3 collects URLs and usernames but not
        // hashtags, and type 0 collects no links.
        if ((type and 1) == 1) {
            // Collect the urls links for the TextView
            collectLinks(
                type = 1,
                links = links,
                pattern = urlPattern,
                text = text
            )
        }
        if ((type and 2) == 2) {
            // Collect the username links for the TextView
            collectLinks(
                type = 2,
                links = links,
                pattern = usernamePattern,
                text = text
            )
        }

        if ((type and 4) == 4) {
            // Collect the hashtag links for the TextView
            collectLinks(
                type = 4,
                links = links,
                pattern = hashTagPattern,
                text = text
            )
        }

        val string: Spannable = SpannableString(text)

        if (links.isNullOrEmpty()) {
            // A Spannable argument selects the inherited CharSequence overload, so these calls do
            // not re-enter this method.
            setText(string)

            return
        }

        for (link in links) {
            if (link.type == -1) {
                continue
            }

            // The link movement method is installed only when a span is added, so text without
            // links keeps its default handling.
            movementMethod = LinkMovementMethod.getInstance()

            val span = LinkClickSpan(this, link, linkColor)

            string.setSpan(
                span,
                link.start,
                link.end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        setText(string)
    }

    companion object {
        /**
         * Matches from different patterns are not checked against each other, so overlapping
         * ranges can each receive a span.
         */
        private fun collectLinks(
            type: Int,
            links: MutableSet<LinkInfo>,
            pattern: Pattern,
            text: String,
        ) {
            val matcher: Matcher = pattern.matcher(text)
            while (matcher.find()) {
                var start = matcher.start()
                val end = matcher.end()
                var url: String = matcher.group()

                // A leading space is dropped from the stored text, and start moves past it. For
                // example, " @bob" at 5..10 becomes "@bob" at 6..10.
                if (url.startsWith(" ")) {
                    url = url.substring(1)
                    ++start
                }

                val link = LinkInfo(start = start, end = end, type = type, text = url)

                links.add(link)
            }
        }
    }
}
