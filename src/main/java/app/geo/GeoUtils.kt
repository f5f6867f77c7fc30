package app.geo

import android.os.Bundle
import androidx.core.os.bundleOf

object GeoUtils {
    /** A bundle of the given key-value pairs, as fragment results and navigation arguments carry them. */
    @JvmStatic
    fun toBundle(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
}
