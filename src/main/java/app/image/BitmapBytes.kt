package app.image

import android.graphics.Bitmap
import app.ads.yandex.ImageFormat
import app.ads.yandex.ImageFormatSettings
import java.io.ByteArrayOutputStream

/** The bitmap's bytes in the format [configure] picks (WebP unless it asks for JPEG), quality 90. */
fun Bitmap.getBytes(configure: (Any?) -> Any?): ByteArray {
    val settings = ImageFormatSettings()
    configure(settings)
    if (settings.primaryFormat != ImageFormat.JPEG) return toWebP()
    val out = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, 90, out)
    return out.toByteArray()
}
