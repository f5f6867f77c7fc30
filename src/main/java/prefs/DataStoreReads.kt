package prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.ads.yandex.getValueBlocking

/** Reads a stored flag on the calling thread; a flag never written is false. */
fun DataStore<Preferences>.runBlockingResolve(key: Preferences.Key<Boolean>): Boolean = getValueBlocking(key) ?: false
