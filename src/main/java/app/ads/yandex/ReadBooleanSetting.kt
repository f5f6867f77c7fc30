package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlin.coroutines.Continuation

class ReadBooleanSetting(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<Boolean>
) : suspend (CoroutineScope) -> Boolean {
    /** The compiled callers' form, with the (unused) continuation of the launching coroutine. */
    constructor(dataStore: DataStore<Preferences>, key: Preferences.Key<Boolean>, continuation: Continuation<*>?) :
        this(dataStore, key)

    /** Run as a coroutine block (runBlocking): the setting's value. */
    override suspend fun invoke(scope: CoroutineScope): Boolean = doFirst() as Boolean

    suspend fun doFirst(): Any {
        val p = dataStore.data.firstOrNull()
        // An unset key or an empty data flow yields true, not false.
        val o = p?.get(key) ?: true
        return o
    }
}
