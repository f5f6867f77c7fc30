package app.chat2

import android.graphics.drawable.ColorDrawable
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView

/** Shows a TutorialBuilder's hint as a popup under its target view; closing it calls the listener. */
class TutorialRunner(private val builder: TutorialBuilder) {
    fun show(): PopupWindow {
        val target = builder.targetView ?: throw IllegalStateException("targetView is null")
        val textView = AppCompatTextView(builder.activity).apply {
            text = builder.text
            setTextColor(builder.textColor)
            setBackgroundColor(builder.backgroundColor)
            setPadding(builder.padding, builder.padding, builder.padding, builder.padding)
            if (builder.maxWidth > 0) maxWidth = builder.maxWidth
        }
        val popup = PopupWindow(textView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popup.setBackgroundDrawable(ColorDrawable(builder.backgroundColor))
        popup.isOutsideTouchable = builder.cancelable
        textView.setOnClickListener { popup.dismiss() }
        popup.setOnDismissListener {
            builder.listener?.invoke(target)
            builder.onClick?.invoke(target)
        }
        if (builder.duration > 0) textView.animate().alpha(1f).setDuration(builder.duration)
        if (builder.gravity == -1) popup.showAsDropDown(target, 0, builder.margin)
        else popup.showAsDropDown(target, 0, builder.margin, builder.gravity)
        return popup
    }
}

/** The feed's photo page names the tutorial hint popup TooltipPopup. */
typealias TooltipPopup = TutorialRunner
