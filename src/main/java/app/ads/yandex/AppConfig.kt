package app.ads.yandex

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import app.view.ViewUtils.Companion.savePreference as setDataStoreValue
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.remoteconfig.remoteConfig
import com.ixvevel.android.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.profile.SwitchLambda
import app.profile.migrations
import kotlinx.coroutines.runBlocking

object AppConfig {
    private val Context.configDataStoreInstance: DataStore<Preferences> by preferencesDataStore(
        name = "config",
        produceMigrations = SwitchLambda(23).migrations(),
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    )
    
    private val languages = listOf(
        "en",
        "ru",
        "es",
        "pt",
        "id",
        "it",
        "de",
        "hi"
    )
    
    val genders = listOf("male", "female")
    
    private var cachedUserId: String = ""
    
    /** The config store (the DataStore behind getDataStore), for the profile settings page. */
    val Context.configStore: DataStore<Preferences> get() = configDataStoreInstance

    @JvmStatic
    fun getDataStore(): DataStore<Preferences> {
        return Application.appContext.configDataStoreInstance
    }

    // Reads a preference, falling back to the type's zero value when it is unset
    private inline fun <reified T : Any> readSetting(key: Preferences.Key<T>): T {
        val dataStore = getDataStore()
        // The default is chosen from the reified type; any type other than these five throws
        // IllegalArgumentException.
        val defaultValue: T = when (T::class) {
            String::class -> "" as T
            Int::class -> 0 as T
            Boolean::class -> false as T
            Float::class -> 0.0f as T
            Long::class -> 0L as T
            else -> throw IllegalArgumentException("Default value not found for type ${T::class}")
        }
        // runBlocking blocks the calling thread until the DataStore emits its first snapshot.
        return runBlocking { dataStore.data.first()[key] ?: defaultValue }
    }
    
    var notificationsEnabled: Boolean
        get() = readSetting(UserPreferenceKeys.anonymousMode)
        set(value) = setDataStoreValue(getDataStore(), UserPreferenceKeys.anonymousMode, value)
    
    fun refreshConfig() {
        // Each call starts a new coroutine that is not tied to any lifecycle and is never
        // cancelled here.
        CoroutineScope(Dispatchers.IO).launch {
            Firebase.remoteConfig.fetchAndActivate()
        }
    }
    
    var storedName: String
        get() = readSetting(UserPreferenceKeys.email)
        set(value) = setDataStoreValue(getDataStore(), UserPreferenceKeys.email, value)
    
    var lastSyncTime: Long
        get() = runBlocking { getDataStore().data.first()[UserPreferenceKeys.lastSuperlikeTimestamp] ?: 0L }
        set(value) = setDataStoreValue(getDataStore(), UserPreferenceKeys.lastSuperlikeTimestamp, value)

    var serverUrl: String?
        @JvmName("serverUrlValue") get() = readSetting(UserPreferenceKeys.nickname)
        @JvmName("serverUrlValue") set(value) = setDataStoreValue(getDataStore(), UserPreferenceKeys.nickname, value)
    
    var retryCount: Int
        get() = readSetting(UserPreferenceKeys.searchSex)
        set(value) = setDataStoreValue(getDataStore(), UserPreferenceKeys.searchSex, value)
    
    val startupCount: Int
        @JvmName("startupCountValue") get() = readSetting(UserPreferenceKeys.authMode)
    
    val timeoutSeconds: Int
        get() = runBlocking { getDataStore().data.first()[UserPreferenceKeys.userSex] ?: 0 }
    
    fun getLanguageIndex(): Int {
        return readSetting(UserPreferenceKeys.language)
    }
    
    var userId: String
        @JvmName("userIdValue") get() {
            // An empty cache is reloaded from the store on every read until a non-empty id is
            // found.
            if (cachedUserId.isNullOrEmpty()) {
                cachedUserId = readSetting(UserPreferenceKeys.userId)
            }
            if (cachedUserId.isNullOrEmpty()) {
                val auth = Firebase.auth
                val firebaseUid = auth.currentUser?.uid ?: ""
                if (firebaseUid.isNotEmpty()) {
                    cachedUserId = firebaseUid
                    // Goes through the setter, so the Firebase uid is also persisted and later
                    // reads are served from the cache.
                    userId = firebaseUid
                }
            }
            return cachedUserId
        }
        @JvmName("userIdValue") set(value) {
            cachedUserId = value
            setDataStoreValue(getDataStore(), UserPreferenceKeys.userId, value)
        }
    
    fun getToken(): String {
        val user = Firebase.auth.currentUser
            ?: throw NullPointerException("No auth user")
        val res = user.getIdToken(false).result
        // Throws NullPointerException when no token is present.
        return res?.token!!
    }
    
    /**
     * A stored index of 0 or an unset one gives "en"; any index outside 0..7 throws.
     */
    fun getLanguage(): String = languages[getLanguageIndex()]
    
    fun isDarkMode(): Boolean = readSetting(UserPreferenceKeys.cancelConfirmEmail)
    
    /** Whether the account signed up with e-mail or phone (user_auth; anonymous accounts leave it unset). */
    fun isUserAuth(): Boolean = readSetting(UserPreferenceKeys.userAuth)
    
    val isVerifiedUser: Boolean
        get() {
            val user = Firebase.auth.currentUser
            if (user == null || user.isAnonymous) return false
            // && binds tighter than ||, so a phone number alone is enough, while an email counts
            // only once it is verified.
            return !user.phoneNumber.isNullOrEmpty() || !user.email.isNullOrEmpty() && user.isEmailVerified
        }

    // The names other files call these settings by.
    val dataStore: DataStore<Preferences>
        @JvmName("configDataStore") get() = getDataStore()

    @JvmStatic fun getUserId(): String = userId

    @JvmStatic fun setUserId(value: String) { userId = value }

    fun currentUserId(): String = userId
    fun userId(): String = userId

    fun getIdToken(): String = getToken()

    /** A boolean setting of the settings pages (AppSettings' store) by name, or the default when it was never written. */
    fun read(name: String, default: Boolean): Boolean =
        runBlocking { AppSettings.getSettingsStore(Application.appContext).data.first()[booleanPreferencesKey(name)] } ?: default

    /** Index into genders of the user's own gender (user_sex). */
    @JvmStatic fun getUserGender(): Int = timeoutSeconds

    /** Index into genders of the gender searched for (search_sex). */
    fun getSearchGender(): Int = retryCount

    /** The user's own gender and the searched gender under the options fragment's names. */
    fun getPrimaryMode(): Int = getUserGender()
    fun getSecondaryMode(): Int = getSearchGender()

    fun setDarkMode(value: Boolean) = setDataStoreValue(getDataStore(), UserPreferenceKeys.cancelConfirmEmail, value)

    @JvmStatic fun getServerUrl(): String = serverUrl ?: ""

    @JvmStatic fun setServerUrl(value: String?) { serverUrl = value }

    fun getStartupCount(): Int = startupCount

    /** The user's nickname (kept under the nickname key, read by serverUrl). */
    fun getNickname(): String = serverUrl ?: ""

    fun getUid(): String = userId

    /** Whether the account is anonymous (the anonymousMode key, read by notificationsEnabled). */
    fun isAnonymous(): Boolean = notificationsEnabled

    /** Logs the account out of the app's state (LogoutAction: leaves the search or presence, clears the account keys). */
    fun clear() = runBlocking { LogoutAction(2, null).invoke(this, null) }

    fun isNotificationsEnabled(): Boolean = notificationsEnabled

    /** A flag by its key: on unless it holds false (an unset key counts as on). */
    fun isNotificationsEnabled(key: Preferences.Key<*>): Boolean =
        runBlocking { getDataStore().data.first()[key] } != false
}
