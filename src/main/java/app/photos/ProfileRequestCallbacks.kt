package app.photos

import app.ads.yandex.AppConfig
import kotlinx.coroutines.channels.ProducerScope

// Result callbacks of the profile requests (like, cancel like, super like): each hands the new
// like state to the producer that sent the request.

/** A like request's success: kind 1 (like sent) emits true, kind 0 (like cancelled) emits false. */
class ProfileLikeCallback(
    private val scope: ProducerScope<*>,
    private val session: ProfileSession,
    private val kind: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        (scope as ProducerScope<Boolean>).trySend(kind == 1)
    }
}

/**
 * A request's outcome by kind: 1 (main photo removed) sends true; 2 (removal failed), 3 (upload
 * failed) and 8 (like not sent, the like state goes back) send false.
 */
class ResultCallback(private val scope: ProducerScope<*>, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        (scope as ProducerScope<Boolean>).trySend(kind == 1)
    }
}

/** A super like was accepted: the state becomes true, the 24 h stamp stays. */
class SuperlikeSuccessCallback(
    private val session: ProfileSession,
    private val scope: ProducerScope<Boolean>,
    private val previousSync: Long
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        scope.trySend(true)
    }
}

/** A super like failed: the 24 h stamp goes back to [previousSync] and the state to false. */
class LoadProfileCoroutine(private val previousSync: Long, private val scope: ProducerScope<Boolean>) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        AppConfig.lastSyncTime = previousSync
        scope.trySend(false)
    }
}
