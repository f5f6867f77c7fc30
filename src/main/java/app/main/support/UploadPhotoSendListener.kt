/*
 * Runs the photo screen's send action from click to result. The caption is read and checked on the
 * click's thread, then an IO coroutine decodes the chosen image, compresses it and posts it with
 * the user's token. The progress dialog shown before the coroutine is shared by three exits: the
 * success callback, the error callback and the exception handler each dismiss it.
 */
package app.main.support

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import app.dialog.ProgressDialog
import app.ui.clicks.SnackbarFactory
import app.view.ViewUtils
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.UploadPhotoActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream

/**
 * UploadPhotoActivity's send button. An unverified account and a caption over 2048 characters get
 * their message; otherwise the image goes to the backend's uploadPhoto as WebP with the caption,
 * under a progress dialog, and the screen closes with RESULT_OK once the backend took it.
 */
class UploadPhotoSendListener(private val activity: UploadPhotoActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val root = activity.binding.root
        // Read before the coroutine starts, so the caption sent is the one on screen at the click,
        // not later edits.
        val caption = activity.binding.caption.text.toString()
        // Checks run in order, so an unverified user with a too-long caption sees only the
        // verification message. A caption of exactly 2048 characters passes.
        when {
            !AppConfig.isVerifiedUser -> SnackbarFactory.make(root, R.string.needs_verified_account).show()
            caption.length > 2048 -> SnackbarFactory.make(root, R.string.write_only_2048_characters).show()
            else -> {
                val dialog = ProgressDialog(activity, R.style.CustomProgressDialog)
                dialog.show()
                // A picture that can't be read ends the progress with a message.
                val failed = CoroutineExceptionHandler { _, _ ->
                    activity.runOnUiThread { dialog.dismiss(); SnackbarFactory.make(root, R.string.error_try_later).show() }
                }
                // Decoding and compressing run off the main thread. Any exception thrown in this
                // block, such as one from loadBitmap, reaches the handler above.
                CoroutineScope(Dispatchers.IO).launch(failed) {
                    val bitmap = ViewUtils.loadBitmap(activity.contentResolver, activity.imageUri)
                    // WEBP_LOSSY exists from API 30, and older devices fall back to the deprecated
                    // WEBP. Quality 90 applies to both.
                    val format = if (Build.VERSION.SDK_INT >= 30) Bitmap.CompressFormat.WEBP_LOSSY
                    else @Suppress("DEPRECATION") Bitmap.CompressFormat.WEBP
                    val bytes = ByteArrayOutputStream().also { bitmap.compress(format, 90, it) }.toByteArray()
                    ApiRequest {
                        action = "uploadPhoto"
                        body = MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("token", AppConfig.getIdToken())
                            .addFormDataPart("caption", caption)
                            .addFormDataPart("image", "image.webp", bytes.toRequestBody("image/*".toMediaType()))
                            .build()
                        onSuccess = {
                            dialog.dismiss()
                            activity.setResult(Activity.RESULT_OK)
                            activity.finish()
                        }
                        // A refused upload only closes the dialog. The screen stays open with its
                        // caption, so the user can send again.
                        onError = { dialog.dismiss() }
                        connectTimeout = 30L
                        readTimeout = 30L
                    }.send()
                }
            }
        }
    }
}
