/*
 * Switches the stored language setting only when it is English and the SIM country code is one of
 * seven listed codes. The chosen index is saved through the activity, and the call suspends until
 * the save finishes.
 */
package app.main.support

import app.ads.yandex.AppConfig
import app.view.ViewUtils
import com.ixvevel.android.ui.screens.OptionsActivity
import java.util.Locale
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun OptionsActivity.optionsLanguage() {
    val language = AppConfig.getLanguage()
    val simCountry = ViewUtils.getSimCountryCode().lowercase(Locale.ROOT)
    // An empty SIM country code skips the switch, and any unlisted code falls through without
    // saving.
    if (simCountry.isNotEmpty() && language == "en" && language != simCountry) {
        when (simCountry) {
            "pt" -> saveOption(3)           // Portuguese
            "es" -> saveOption(2)           // Spanish
            "ru" -> saveOption(1)           // Russian
            "de" -> saveOption(6)           // German
            "id" -> saveOption(4)           // Indonesian
            "in" -> saveOption(7)           // Hindi
            "it" -> saveOption(5)           // Italian
        }
    }
}

private suspend fun OptionsActivity.saveOption(index: Int) {
    suspendCoroutineUninterceptedOrReturn { continuation -> OptionsActivity.saveSetting(this, index, continuation) }
}
