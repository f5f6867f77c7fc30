/*
 * Uploads a chosen image as the new main profile photo. It loads the bitmap through the app's
 * content resolver, encodes it to WebP and posts it as a multipart form with the id token. On
 * success TrackCallback gets the owner and producer, and on error ResultCallback gets code 3.
 */
package app.photos

import android.net.Uri
import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import app.image.toWebP
import app.profile.TrackCallback
import app.util.IoContextUtil
import app.view.ViewUtils.Companion.loadBitmap
import java.util.UUID
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class UploadProfilePhotoAction(
    private val imageUri: Uri,
    private val owner: PhotoOwner
) {
    suspend operator fun invoke(producer: ProducerScope<Any>) {
        try {
            val application = IoContextUtil.appContext()
            val resolver = application.contentResolver
            val bitmap = loadBitmap(resolver, imageUri)
            val result = bitmap.toWebP()
            val jobj = ApiRequest().apply {
                action = "uploadMainProfilePhoto"
                val contentType = "image/*".toMediaTypeOrNull()
                body = MultipartBody.Builder(UUID.randomUUID().toString())
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("token", AppConfig.getIdToken())
                    .addFormDataPart("image", "image.webp", result.toRequestBody(contentType))
                    .build()
                onSuccess = TrackCallback(3, owner, producer)
                onError = ResultCallback(producer, 3)
                // Connect and read timeouts of 30 are set on this request before it is sent.
                connectTimeout = 30L
                readTimeout = 30L
            }
            ApiRequest(jobj).send()
        } catch (_: Exception) {
            producer.trySend(false)
        }
        // Failures while loading, encoding or sending send false, as a failed upload does (code 3);
        // the flow still waits here until closed.
        producer.awaitClose()
    }
}
