package app.image

import android.graphics.Bitmap
import android.os.Build
import java.io.ByteArrayOutputStream

/** The bitmap's bytes as WebP (lossy, quality 90), as the main profile photo is uploaded. */
fun Bitmap.toWebP(): ByteArray {
    val format = if (Build.VERSION.SDK_INT >= 30) Bitmap.CompressFormat.WEBP_LOSSY
    else @Suppress("DEPRECATION") Bitmap.CompressFormat.WEBP
    val out = ByteArrayOutputStream()
    compress(format, 90, out)
    return out.toByteArray()
}
