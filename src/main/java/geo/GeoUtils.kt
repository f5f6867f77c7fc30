package geo

import androidx.preference.Preference

object GeoUtils {
    /** Tints a settings entry's icon with the given colour. */
    @JvmStatic
    fun tintIcon(preference: Preference, color: Int) {
        preference.icon?.mutate()?.setTint(color)
    }
}
