package prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.view.ViewUtils

/** Writes one value under [name] (its key type follows the value's type), as the emoji popup and recent list store theirs. */
fun DataStore<Preferences>.setDataStoreString(name: String, value: Any?) =
    ViewUtils.savePreferenceByName(this, name, value)
