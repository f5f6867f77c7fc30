/*
 * Cancels a load by cancelling its OkHttp call.
 */
package svgloader

import image.Cancellable
import okhttp3.Call

class CallCanceller(private val call: Call) : Cancellable {

    override fun cancel() {
        call.cancel()
    }
}
