package app.result

import androidx.activity.result.ActivityResultCallback

/** A permission request's answer: the launcher hands its Boolean to onResult. */
interface ResultCallback : ActivityResultCallback<Boolean?> {
    fun onResult(result: Any?)

    override fun onActivityResult(result: Boolean?) = onResult(result)
}
