package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.DrawableWrapper
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette
import com.ixvevel.android.ui.components.BlurLayout
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Receives the text colours that read well on a blurred image (BlurLayout.textColorsFromBlurredImage). */
fun interface TextColors {
    fun onTextColors(@ColorInt titleColor: Int, @ColorInt bodyColor: Int)
}

/** Hands the dominant swatch's title and body text colours to [textColors]. */
class ColorCallback(private val textColors: TextColors) : Palette.PaletteAsyncListener {
    override fun onGenerated(palette: Palette?) {
        val swatch = palette?.dominantSwatch ?: return
        textColors.onTextColors(swatch.titleTextColor, swatch.bodyTextColor)
    }
}

/** Extracts up to [maxColors] colours of a bitmap in the background. */
class ColorExtractor(private val bitmap: Bitmap) {
    var maxColors: Int = 16

    fun extract(callback: ColorCallback) {
        Palette.from(bitmap).maximumColorCount(maxColors).generate(callback)
    }
}

/** A bitmap drawable with rounded corners. */
class CornerBitmapDrawable(resources: Resources, bitmap: Bitmap) :
    DrawableWrapper(RoundedBitmapDrawableFactory.create(resources, bitmap)) {
    fun setCornerRadius(radius: Float) {
        (drawable as RoundedBitmapDrawable).cornerRadius = radius
        invalidateSelf()
    }
}

/** Blurs an ImageView target once, before its next draw, when its picture is in place. */
class BlurPreDrawListener(
    private val target: ImageView,
    private val layout: BlurLayout,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        target.viewTreeObserver.removeOnPreDrawListener(this)
        val scope = layout.findViewTreeLifecycleOwner()?.lifecycleScope ?: MainScope()
        scope.launch { with(BlurLayout) { layout.captureBlurredBitmap() } }
        return true
    }
}
