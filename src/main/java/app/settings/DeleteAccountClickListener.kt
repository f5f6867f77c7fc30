/*
 * Builds a JSON body holding the current ID token under "token", runs it through
 * Application.encode and sends a new ApiRequest made from the prepared one. A JSONException from
 * put leaves the body without the token, and any other exception drops the request silently.
 */
package app.settings

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import app.likes2.UiCallback
import com.ixvevel.android.Application
import com.ixvevel.android.ui.screens.settings.ProfileSettingsFragment
import org.json.JSONException
import org.json.JSONObject

/**
 * The delete-account dialog's positive button (PhotoDialogClickListener's mode 1, moved here
 * whole): sends deleteAccount; UiCallback mode 4 takes the answer.
 */
class DeleteAccountClickListener(private val owner: Fragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // The cast sits outside the try, so an owner that is not a ProfileSettingsFragment throws
        // ClassCastException here instead of being swallowed.
        val fragment = owner as ProfileSettingsFragment
        try {
            val apiRequest = ApiRequest()
            apiRequest.action = "deleteAccount"
            val token = JSONObject()
            try {
                token.put("token", AppConfig.getIdToken())
            } catch (_: JSONException) {
            }
            apiRequest.body = Application.encode(token.toString())
            apiRequest.onSuccess = UiCallback(fragment, 4)
            ApiRequest(apiRequest).send()
        } catch (_: Exception) {
        }
    }
}
