/*
 * Copies the bitmap's pixels to an int array, runs three rounds of a row pass then a column pass
 * through a second buffer, and writes the result into a new ARGB_8888 bitmap; the source is only
 * read.
 */
package com.ixvevel.android

import android.graphics.Bitmap

/** Blurs a bitmap: a box blur of the given radius run three times (close to a Gaussian). */
object Blur {
    @JvmStatic
    fun blur(source: Bitmap, radius: Int): Bitmap {
        val w = source.width
        val h = source.height
        val pixels = IntArray(w * h)
        source.getPixels(pixels, 0, w, 0, 0, w, h)
        // A radius of zero or less skips the passes and returns an unblurred copy.
        if (radius > 0) {
            val buffer = IntArray(w * h)
            // Rows go into buffer and columns back into pixels, so each round ends with the result
            // in pixels.
            repeat(3) {
                boxPass(pixels, buffer, w, h, radius, true)
                boxPass(buffer, pixels, w, h, radius, false)
            }
        }
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    /** One running-sum pass along rows (horizontal) or columns, edges clamped. */
    private fun boxPass(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        // The window width: radius 2 averages 5 pixels, with integer division truncating.
        val span = 2 * r + 1
        for (line in 0 until lines) {
            // Indexes past either end clamp to the edge pixel, so edges repeat instead of reading
            // zeros.
            fun at(i: Int): Int = src[if (horizontal) line * w + i.coerceIn(0, len - 1) else i.coerceIn(0, len - 1) * w + line]
            var a = 0; var red = 0; var g = 0; var b = 0
            for (i in -r..r) { val p = at(i); a += p ushr 24; red += (p shr 16) and 255; g += (p shr 8) and 255; b += p and 255 }
            for (i in 0 until len) {
                dst[if (horizontal) line * w + i else i * w + line] =
                    ((a / span) shl 24) or ((red / span) shl 16) or ((g / span) shl 8) or (b / span)
                // Slides the window one step: the pixel at i+r+1 enters the sums and the one at
                // i-r leaves.
                val add = at(i + r + 1); val sub = at(i - r)
                a += (add ushr 24) - (sub ushr 24)
                red += ((add shr 16) and 255) - ((sub shr 16) and 255)
                g += ((add shr 8) and 255) - ((sub shr 8) and 255)
                b += (add and 255) - (sub and 255)
            }
        }
    }
}
