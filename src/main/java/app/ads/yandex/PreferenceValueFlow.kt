package app.ads.yandex

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Each settings snapshot as one key's value, or the fallback while unset: kind 0 reads a string key, 1 a string set. */
@Suppress("UNCHECKED_CAST")
fun <T> PreferenceValueFlow(source: Flow<Preferences>, key: String, fallback: T, kind: Int): Flow<T> =
    FilteredFlow(source, key, fallback, kind) as Flow<T>

/** Each settings snapshot as one boolean setting, through BooleanSettingMapper. */
fun SettingFlow(source: Flow<Preferences>, key: String, defaultValue: Boolean): Flow<Boolean> =
    flow { source.collect(BooleanSettingMapper(this, key, defaultValue)) }
