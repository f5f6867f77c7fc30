/*
 * Uploads the chosen photo with its caption and optional coordinates. The progress dialog is shown
 * first, then the image at uri is loaded, turned into bytes and put into a multipart form with the
 * id token. Success is handed to an UploadCallback holding the dialog; a send error or any
 * exception before sending goes to uploadFailed on the main thread.
 */
package app.main.support

import app.dialog.ProgressDialog
import app.image.getBytes
import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import app.upload.UploadCallback
import app.view.ViewUtils
import com.ixvevel.android.ui.screens.UploadPhotoFragment
import app.ui.clicks.SnackbarFactory
import com.ixvevel.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun UploadPhotoFragment.uploadPhoto(adLoaderBuilder: ProgressDialog) {
    // Shown before any loading so the user sees progress during the bitmap read, which runs on the
    // caller's dispatcher.
    withContext(Dispatchers.Main.immediate) { adLoaderBuilder.show() }
    try {
        val uriLoad = uri
        val contentResolver = requireActivity().contentResolver
        val bytes = ViewUtils.loadBitmap(contentResolver, uriLoad).getBytes(ScreenActionHandler(9))
        val request = ApiRequest()
        request.action = "uploadPhoto"
        val boundary = MultipartBody.Builder()
        try {
            boundary.setType(MultipartBody.FORM)
            boundary.addFormDataPart("token", AppConfig.getIdToken())
            boundary.addFormDataPart("caption", binding6.caption.text.toString())
            boundary.addFormDataPart(
                "image",
                "image.webp",
                bytes.toRequestBody("image/*".toMediaType(), 0, bytes.size)
            )
            // Longitude and latitude are sent together or not at all; without a location the form
            // has only token, caption and image.
            if (location != null) {
                boundary.addFormDataPart("longitude", location!!.longitude.toString())
                boundary.addFormDataPart("latitude", location!!.latitude.toString())
            }
        } catch (e: Exception) {
            throw e
        }
        request.body = boundary.build()
        request.onSuccess = UploadCallback(this, adLoaderBuilder)
        // The error callback launches on the main dispatcher because uploadFailed touches the
        // dialog and a snackbar.
        request.onError = { CoroutineScope(Dispatchers.Main).launch { uploadFailed(adLoaderBuilder) } }
        request.connectTimeout = 30L
        request.readTimeout = 30L
        ApiRequest(request).send()
    } catch (_: Exception) {
        withContext(Dispatchers.Main) { uploadFailed(adLoaderBuilder) }
    }
}

/** A failed load, build or send: the dialog hides and the user is asked to try later. */
private fun UploadPhotoFragment.uploadFailed(dialog: ProgressDialog) {
    dialog.hide()
    SnackbarFactory.make(binding.root, R.string.error_try_later).show()
}

/** The upload under the name the send button calls. */
suspend fun UploadPhotoFragment.photoUpload(dialog: ProgressDialog) = uploadPhoto(dialog)
