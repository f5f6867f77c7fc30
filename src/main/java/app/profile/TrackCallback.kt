package app.profile

import app.ads.yandex.ResponseResult
import app.photos.PhotoOwner
import kotlinx.coroutines.channels.ProducerScope

/** An uploaded main profile photo (kind 3): the url the server answers with goes to the producer and is logged. */
class TrackCallback(private val kind: Int, private val owner: PhotoOwner, private val producer: ProducerScope<Any>) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val url = (result as? ResponseResult)?.json?.optString("url").orEmpty()
        owner.session.logEvent("upload_main_profile_photo")
        producer.trySend(url)
    }
}
