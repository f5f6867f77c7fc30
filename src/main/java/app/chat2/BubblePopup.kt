package app.chat2

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.view.ViewUtils
import kotlin.jvm.internal.Ref

/** Which edge of the bubble its arrow sits on. */
object BubbleListener {
    enum class Position { TOP, BOTTOM }
}

typealias BubbleSide = BubbleListener.Position

/** The bubble view names its popup Bubble. */
typealias Bubble = BubblePopup

/**
 * The app's one hint popup: a bubble with an arrow toward its anchor, on a dimmed layer over the
 * activity's screen, built from a TutorialBuilder. Closing it runs the builder's listeners.
 */
class BubblePopup(private val builder: TutorialBuilder) {
    /** The screen the layer covers. */
    var targetView: ViewGroup? = null
    var bubbleContainer: View? = null
    var arrowSide: BubbleSide = BubbleSide.TOP
    val position: BubbleSide get() = arrowSide
    /** The arrow's x inside the bubble; null centres it. */
    var arrowX: Int? = null
    val gap: Int get() = builder.margin
    val edgeMargin: Int = ViewUtils.dpToPx(8)
    val cornerRadius: Float = ViewUtils.dpToPx(8).toFloat()
    val text: CharSequence get() = builder.text
    val textSize: Float = 14f
    val maxLines: Int = Int.MAX_VALUE
    val textColor: Int get() = builder.textColor
    val backgroundColor: Int get() = builder.backgroundColor
    val icon: Drawable? get() = builder.icon
    val tintIcon: Boolean = false
    /** A hint that an outside touch can't close gets a close button. */
    val showCloseButton: Boolean get() = !builder.cancelable
    val width: Int get() = if (builder.maxWidth > 0) builder.maxWidth else ViewGroup.LayoutParams.WRAP_CONTENT
    val blurRadius: Float = 0f
    val blurSource: View? = null
    val blurEnabled: Boolean = false

    private var overlay: BubbleOverlay? = null

    fun show() {
        val anchor = builder.targetView ?: throw IllegalStateException("targetView is null")
        val root = builder.activity.findViewById<ViewGroup>(android.R.id.content)
        val layer = BubbleOverlay(builder.activity, this)
        layer.cancelable = builder.cancelable
        layer.background.alpha = 102
        targetView = root
        bubbleContainer = layer.attachBubble().apply { setOnClickListener { dismiss() } }
        root.addView(layer)
        overlay = layer
        val listenerRef = Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>()
        listenerRef.element = BubblePositioner(this, root, anchor, listenerRef)
        anchor.viewTreeObserver.addOnGlobalLayoutListener(listenerRef.element)
        if (builder.autoHide && builder.duration > 0) layer.postDelayed({ dismiss() }, builder.duration)
    }

    /** Removes the layer; [reason] tells what closed it (1: one of its actions ran). */
    @Suppress("UNUSED_PARAMETER")
    fun dismiss(reason: Int = 0) {
        val layer = overlay ?: return
        overlay = null
        (layer.parent as? ViewGroup)?.removeView(layer)
        val target = builder.targetView
        builder.listener?.invoke(target ?: layer)
        builder.onClick?.invoke(target)
    }
}
