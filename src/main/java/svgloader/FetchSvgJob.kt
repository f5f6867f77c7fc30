/*
 * Runs an OkHttp call on the IO dispatcher and reads the whole body into memory. It decodes the
 * bytes with the loader's decoder, cast to SvgDecoder, and stores the PictureDrawable in the
 * SvgCache under imageUrl. The callback then gets onSuccess or onFailure on the caller's context.
 */
package svgloader

import android.graphics.drawable.PictureDrawable
import app.view.ImageLoader
import cache.SvgCache
import decoder.SvgDecoder
import image.ImageCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import java.io.ByteArrayInputStream
import java.io.IOException

class FetchSvgJob(
    private val callback: ImageCallback,
    private val loader: ImageLoader,
    private val imageUrl: String,
    private val call: Call
) {
    /**
     * Downloads the SVG on the IO dispatcher, decodes and caches it,
     * then reports the result to the callback.
     */
    suspend fun fetch() {
        val drawable: PictureDrawable? = withContext(Dispatchers.IO) {
            // If execute throws, runCatching turns that into null, and the callback gets
            // onFailure.
            val response = runCatching { call.execute() }.getOrNull() ?: return@withContext null
            val body = response.body ?: return@withContext null

            val contentLength = body.contentLength()
            when {
                // A body this large cannot fit in one byte array. This exception leaves fetch
                // without calling the callback.
                contentLength > Int.MAX_VALUE -> throw IOException("Cannot buffer entire body for content length: $contentLength")
            }
            val bytes = body.source().use { it.readByteArray() }
            val actualContentLength = bytes.size
            // A content length of -1 means the length is unknown, so the check is skipped.
            if (contentLength != -1L && contentLength != actualContentLength.toLong()) {
                throw IOException("Content-Length ($contentLength) and stream length ($actualContentLength) disagree")
            }

            val decoder = loader.decoder as SvgDecoder
            val inputStream = ByteArrayInputStream(bytes)
            // If decoding fails, nothing is cached and the callback gets onFailure.
            val drawable = decoder.decode(inputStream) ?: return@withContext null
            (loader.cache as SvgCache).drawables[imageUrl] = drawable
            drawable
        }

        when {
          drawable != null -> callback.onSuccess(drawable)
          else -> callback.onFailure()
        }
    }
}
