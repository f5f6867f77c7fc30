package geo

import androidx.preference.Preference

object GeoUtils {
    /** The app's default shared preferences. */
    @JvmStatic
    fun preferences(context: android.content.Context): android.content.SharedPreferences =
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)

    /** Tints a settings entry's icon with the given colour. */
    @JvmStatic
    fun tintIcon(preference: Preference, color: Int) {
        preference.icon?.mutate()?.setTint(color)
    }
}
