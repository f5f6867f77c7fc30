/*
 * Builds the notice's whole layout once in init and shows it on demand: a vertical column of the
 * title, two link rows and a right-aligned row of buttons. Every clickable view gets its own
 * LegalLinkClickListener over the same dialog, told apart only by its action code.
 */
package app.auth2

import android.app.Activity
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.ixvevel.android.R

/**
 * The first-run notice of the sign-in screen: the terms of use and privacy links, "ignore" (leaves
 * the app) and "accept" (stores the choice), through LegalLinkClickListener on a UrlDialog. It
 * cannot be cancelled, so it closes only through its buttons.
 */
class AuthNoticeDialog(activity: Activity) {
    val dialog = UrlDialog(activity, R.style.Dialog_Theme)

    init {
        val context = dialog.context
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        dialog.setContentView(LinearLayout(context).apply {
            layoutParams = params
            // These padding values are raw pixels, not dp, so they look smaller on dense screens.
            setPadding(15, 15, 15, 15)
            orientation = LinearLayout.VERTICAL
            addView(AppCompatTextView(context).apply {
                textSize = 18F
                setText(R.string.title_terms)
            })
            // Action codes 3 and 0 go to LegalLinkClickListener; the buttons below use 1 and 2.
            addView(link(R.string.label_policy, 3))
            addView(link(R.string.label_cookie, 0))
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.END
                addView(MaterialButton(context).apply {
                    setText(R.string.ignore)
                    setOnClickListener(LegalLinkClickListener(dialog, 1))
                })
                addView(MaterialButton(context).apply {
                    setText(R.string.accept)
                    setOnClickListener(LegalLinkClickListener(dialog, 2))
                })
            })
        })
        // Back presses and outside touches then leave the dialog open.
        dialog.setCancelable(false)
    }

    /**
     * Each link is a padded, primary-coloured text view; its action code decides what
     * LegalLinkClickListener does on click.
     */
    private fun link(text: Int, action: Int) = AppCompatTextView(dialog.context).apply {
        setPadding(10, 10, 0, 10)
        textSize = 16F
        setTextColor(context.getColor(R.color.primary))
        setText(text)
        setOnClickListener(LegalLinkClickListener(dialog, action))
    }

    fun show() = dialog.show()
}
