package app.auth.phone

import app.view.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale

// Looks up the dialing code for the device's country and hands it to the fragment
suspend fun PhoneCodeLoadCoroutine(fragment: PhoneNumberFragment) {
    try {
        val json = JSONArray(
            ViewUtils.readPhoneCodesJson(fragment.requireActivity().assets)
        )
        // Entries are keyed by "iso". A duplicate iso keeps the last entry read.
        val hashMap = HashMap<String, JSONObject>()
        for (i in 0 until json.length()) {
            val jsonObject = json.getJSONObject(i)
            hashMap.put(jsonObject.getString("iso"), jsonObject)
        }
        // Uppercased with Locale.ROOT so the lookup does not depend on the device locale. An
        // unknown country yields a null code, which is still passed on.
        val obj = hashMap[ViewUtils.getSimCountryCode().uppercase(Locale.ROOT)]
        val code = obj?.getString("code")
        // applyCountryCode runs on the main thread. Any Exception ends the lookup silently.
        withContext(Dispatchers.Main) { applyCountryCode(fragment, code) }
    } catch (ignored: Exception) {
    }
}
