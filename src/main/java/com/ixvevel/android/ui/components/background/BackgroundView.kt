/*
 * Shows a stored background image, or a theme colour when no image is stored. loadBackground picks
 * the blurred copy or the original file from the image storage directory and enqueues an
 * asynchronous load that targets this view. When no file exists, it clears the image and paints
 * the resolved colour instead. The matrixApplied flag links loadBackground to onLayout: each
 * reload clears it, so the first layout that finds a drawable fits the image once. The init block
 * calls loadBackground, so building the view already starts a load.
 */
package com.ixvevel.android.ui.components.background

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import app.view.ViewUtils
import app.storage.ImageStorage
import java.io.File
import app.image.ImageLoader
import app.image.ImageRequestBuilder

class BackgroundView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs, 0) {

    /**
     * True once the fit matrix has been computed for the current drawable, so later layouts keep
     * it.
     */
    private var matrixApplied = false

    init {
        loadBackground()
    }

    fun loadBackground() {
        // Cleared so the next loaded image gets its own matrix instead of the previous image's
        // one.
        matrixApplied = false
        val dir = ImageStorage.storageDir
        val backgroundFile = File(dir, "background.jpg")

        if (backgroundFile.exists()) {
            adjustViewBounds = true
            // With MATRIX scaling, the imageMatrix set in onLayout alone decides how the image is
            // placed.
            scaleType = ImageView.ScaleType.MATRIX

            try {

                // With blur on, the blurred copy is used when present, and the original otherwise;
                // with blur off, the original is always used.
                if (ImageStorage.isBlurEnabled()) {
                    val blurFile = File(dir, "background_blur.jpg")
                    if (blurFile.exists()) {
                        val imageLoader = ImageLoader.get(context)
                        val request = ImageRequestBuilder(context)
                        request.data = blurFile
                        request.target(this)
                        imageLoader.enqueue(request.build())
                    } else {
                        // Fallback to original if blur file is missing but effect is enabled
                        val imageLoader = ImageLoader.get(context)
                        val request = ImageRequestBuilder(context)
                        request.data = backgroundFile
                        request.target(this)
                        imageLoader.enqueue(request.build())
                    }
                } else {
                    val imageLoader = ImageLoader.get(context)
                    val request = ImageRequestBuilder(context)
                    request.data = backgroundFile
                    request.target(this)
                    imageLoader.enqueue(request.build())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Firebase.crashlytics.recordException(e)
            }
        } else {
            // Without a stored image, the bitmap is cleared and the colour comes from the theme
            // attribute, with the default wallpaper colour resource as fallback.
            setImageBitmap(null)
            setBackgroundColor(
                ViewUtils.resolveThemeColor(context,
                com.ixvevel.android.R.attr.very_background_color, com.ixvevel.android.R.color.wallpaper_default)
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The drawable arrives asynchronously, so layouts before it is set are skipped. For
        // example, a 1080x1920 view with 20 px padding on each side passes 1040x1880 together with
        // the image's intrinsic size.
        if (!matrixApplied && drawable != null) {
            // Fit the image into the padded content area once
            imageMatrix = ImageStorage.computeMatrix(
                width - paddingLeft - paddingRight,
                height - paddingTop - paddingBottom,
                drawable.intrinsicWidth,
                drawable.intrinsicHeight
            )

            matrixApplied = true
        }
    }

}
