/*
 * Converts one input of a fixed kind into another form. A byte array becomes a ByteBuffer, and a
 * Uri becomes a File. A resource ID or a named resource URI becomes an android.resource URI with a
 * numeric ID, and a string becomes a Uri. map returns null when the input does not qualify, and a
 * mismatched input type throws ClassCastException.
 */
package app.uri

import C6.l_2
import X6.f_2
import android.content.res.Resources
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer
import s7.o_2
import app.image.n_2
import request.e_2

class UriMapper(val kind: Int) {
    fun map(data: Any, request: n_2): Any? {
        return when (kind) {
            // wrap does not copy, so later changes to the byte array show through the buffer.
            0 -> ByteBuffer.wrap(data as ByteArray)
            1 -> {
                val uri = data as Uri
                // A File is returned only when every condition holds; otherwise the result is
                // null.
                if (!e_2.d(uri) && (uri.scheme == null || uri.scheme == "file") && f_2.z1(uri.path ?: "", '/') && l_2.M1(uri.pathSegments) != null) {
                    if (uri.scheme == "file") {
                        uri.path?.let { File(it) }
                    } else {
                        File(uri.toString())
                    }
                } else null
            }
            2 -> (data as o_2).h
            3 -> {
                val resId = (data as Number).toInt()
                val ctx = request.a
                try {
                    // An unknown ID makes getResourceEntryName throw, which is mapped to null.
                    if (ctx.resources.getResourceEntryName(resId) == null) return null
                } catch (e: Resources.NotFoundException) {
                    return null
                }
                Uri.parse("android.resource://" + ctx.packageName + "/" + resId)
            }
            4 -> {
                val uri = data as Uri
                if (uri.scheme == "android.resource" && uri.authority?.let { f_2.k1(it) } == false && uri.pathSegments.size == 2) {
                    val pkg = uri.authority ?: ""
                    val res = request.a.packageManager.getResourcesForApplication(pkg)
                    val id = res.getIdentifier(uri.pathSegments[1], uri.pathSegments[0], pkg)
                    // An unresolved name yields 0, which throws here instead of returning null.
                    id != 0 || throw IllegalStateException("Invalid android.resource URI: $uri")
                    Uri.parse("android.resource://" + pkg + "/" + id)
                } else null
            }
            else -> Uri.parse(data as String)
        }
    }
}
