package app.ads.yandex

import app.profile.SwitchLambda
import app.view.ViewUtils
import base.ContextUtils
import coroutines.CoroutineBridge
import kotlinx.coroutines.CoroutineScope
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.Preferences.Key as PreferenceKey
import scheduling.BufferedChannel
import support.ConfigDataStoreFactory

class AppSettings(val dataStore: DataStore<Preferences>) : ViewUtils(),
    CoroutineScope {
    /**
     * A getter, not a stored value, so it reads the scope's context each time it is accessed.
     */
    override val coroutineContext get() = scope.context
    private val scope = CoroutineBridge.scopeOf(ContextUtils.combine(BufferedChannel.instance, CoroutineBridge.newScopeJob()))

    fun updateSetting(key: PreferenceKey<*>, value: Any?) {
        // The write runs in a coroutine launched on this object's own scope, not on the caller's.
        CoroutineBridge.launch(this, null, null, ConfigCoroutine(this, value, key, null), 3)
    }

    companion object {
        // Preferences store "app_settings" backed by its own background scope.
        private val settingsDataStore = ConfigDataStoreFactory.create(
            "app_settings",
            null,
            SwitchLambda(28),
            CoroutineBridge.scopeOf(ContextUtils.combine(BufferedChannel.instance, CoroutineBridge.newJob()))
        )
    }
}
