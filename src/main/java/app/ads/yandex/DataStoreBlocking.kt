package app.ads.yandex

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Reads one stored preference on the calling thread; null when it was never written. */
fun <T> DataStore<Preferences>.getValueBlocking(key: Preferences.Key<T>): T? = runBlocking { data.first()[key] }
