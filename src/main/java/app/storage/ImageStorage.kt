package app.storage

import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import app.ads.yandex.AppSettings
import com.ixvevel.android.Application
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The chat background's files (background.jpg and its blurred copy background_blur.jpg in the
 * app's files directory) and the settings store that holds blur_background.
 */
object ImageStorage {
    val directory: File get() = Application.appContext.filesDir
    val dir: File get() = directory
    val storageDir: File get() = directory
    val dataStore: DataStore<Preferences> get() = AppSettings.getSettingsStore(Application.appContext)

    /** Blur is on while blur_background holds a value above zero. */
    fun isBlurEnabled(): Boolean = runBlocking { (dataStore.data.first()[intPreferencesKey("blur_background")] ?: 0) > 0 }

    /** Copies the picked image to background.jpg. */
    fun copyFromUri(uri: Uri) {
        Application.appContext.contentResolver.openInputStream(uri)?.use { input ->
            File(directory, "background.jpg").outputStream().use { input.copyTo(it) }
        }
    }

    fun saveBitmap(file: File, bitmap: Bitmap) {
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** Scales the image to cover the view and centres it (centre-crop). */
    fun computeMatrix(viewWidth: Int, viewHeight: Int, imageWidth: Int, imageHeight: Int): Matrix {
        val matrix = Matrix()
        if (imageWidth <= 0 || imageHeight <= 0) return matrix
        val scale = maxOf(viewWidth.toFloat() / imageWidth, viewHeight.toFloat() / imageHeight)
        matrix.setScale(scale, scale)
        matrix.postTranslate((viewWidth - imageWidth * scale) / 2f, (viewHeight - imageHeight * scale) / 2f)
        return matrix
    }
}
