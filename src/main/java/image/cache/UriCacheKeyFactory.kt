/*
 * Makes Coil cache keys for Uri data. android.resource Uris get the current night-mode bits
 * appended, so a resource loaded in light and dark mode caches separately; other Uris key by their
 * plain string.
 */
package image.cache

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.request.Options

internal class UriCacheKeyFactory : CacheKeyer {

    override fun key(data: Any, options: Options): String {
        val uri = data as Uri
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            val context = options.context
            val mode = context.resources.configuration.uiMode
            val uiMode = mode and Configuration.UI_MODE_NIGHT_MASK
            "$uri-$uiMode"
        } else {
            uri.toString()
        }
    }
}
