package app.util

import android.graphics.Bitmap
import android.view.View
import androidx.core.view.drawToBitmap

/** The view as drawn now, in a bitmap of its size. */
fun View.snapshot(): Bitmap = drawToBitmap()
