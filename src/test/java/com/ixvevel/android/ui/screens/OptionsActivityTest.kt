/*
 * Robolectric tests for OptionsActivity, where a signed-in account sets its nickname, gender,
 * searched gender, privacy and language. setUp resets the stores and signs a new e-mail account
 * in. It then marks the account as a registered e-mail user in DataStore and seeds its users
 * document with empty fields, so each test can tell whether saving changed Firestore, only local
 * preferences, or nothing. until polls the main looper for up to ten seconds and then asserts the
 * condition, so a timeout fails the test where it waits.
 */
package com.ixvevel.android.ui.screens

import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import app.ads.yandex.AppConfig
import app.ads.yandex.UserPreferenceKeys
import backend.BackendServer
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OptionsActivityTest {
    private lateinit var me: String

    @Before
    fun setUp() {
        BackendServer.start()
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        // Clearing preferences first keeps values such as the language from an earlier test out of
        // this one.
        runBlocking { AppConfig.getDataStore().edit { it.clear() } }
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        idle()
        me = Firebase.auth.currentUser!!.uid
        AppConfig.userId = me
        // As AuthActivity leaves a new e-mail account: registered, signed in by e-mail, created on the backend.
        runBlocking { AppConfig.getDataStore().edit { it[UserPreferenceKeys.userAuth] = true; it[UserPreferenceKeys.authMode] = 1 } }
        FirestoreMemoryStore.set("users/$me", mapOf("nickname" to "", "gender" to "", "isPrivate" to false))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun until(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(10) }
        assertTrue(what())
    }

    private fun open(): OptionsActivity =
        Robolectric.buildActivity(OptionsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), OptionsActivity::class.java))
            .setup().get().also { idle() }

    @Test
    fun savedOptionsGoToUsersDocAndSettingsThenMain() {
        val screen = open()
        // Surrounding spaces are expected to be trimmed, so the saved nickname is exactly Ann.
        screen.getBinding().nameInput.setText("  Ann  ")
        screen.getBinding().userFemale.isChecked = true
        // The saved codes follow the checked buttons: female is stored as gender female and user
        // gender 1, and searching male as search gender 0.
        screen.getBinding().searchMale.isChecked = true
        // The switch is expected to set isPrivate in Firestore and turn notifications on in
        // preferences.
        screen.getBinding().switchOption.isChecked = true

        screen.getBinding().buttonSave.performClick()

        until { FirestoreMemoryStore.get("users/$me")!!["nickname"] == "Ann" }
        val doc = FirestoreMemoryStore.get("users/$me")!!
        assertEquals("female", doc["gender"])
        assertEquals(true, doc["isPrivate"])
        until { AppConfig.getNickname() == "Ann" && AppConfig.getUserGender() == 1 && AppConfig.isNotificationsEnabled() }
        assertEquals(0, AppConfig.getSearchGender())
        // The activity finishes only after saving, and MainActivity is the next activity started.
        until { screen.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun emptyOrTooLongNicknameShowsTheMessageAndSavesNothing() {
        val screen = open()
        val message = { screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }
        // A blank name counts as empty, and 65 characters is refused as too long. After both
        // attempts the users document still holds its empty nickname and no activity was started.
        screen.getBinding().nameInput.setText("   ")
        screen.getBinding().buttonSave.performClick()
        idle()
        assertEquals(screen.getString(R.string.error_enter_nickname), message())

        screen.getBinding().nameInput.setText("a".repeat(65))
        screen.getBinding().buttonSave.performClick()
        idle()
        assertEquals(screen.getString(R.string.message_nickname_too_long), message())
        assertEquals("", FirestoreMemoryStore.get("users/$me")!!["nickname"])
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun languageFollowsTheSimCountryOnFirstRun() {
        val telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)
        // With no stored language, the SIM country picks one on first open: DE becomes de, and the
        // spinner is expected at position 6.
        shadowOf(telephony).setSimCountryIso("DE")
        val screen = open()

        until { AppConfig.getLanguage() == "de" && screen.getBinding().spinnerLanguage.selectedItemPosition == 6 }
    }

    @Test
    fun anAnonymousUsersOptionsStayOnTheDevice() {
        // An anonymous account skips Firestore. MainActivity starts at once, the choices land only
        // in DataStore, and the users document keeps its empty nickname.
        runBlocking { AppConfig.getDataStore().edit { it[UserPreferenceKeys.userAuth] = false } }
        val screen = open()
        screen.getBinding().nameInput.setText("Guest")
        screen.getBinding().searchFemale.isChecked = true

        screen.getBinding().buttonSave.performClick()

        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        until { AppConfig.getNickname() == "Guest" && AppConfig.getSearchGender() == 1 }
        assertEquals("", FirestoreMemoryStore.get("users/$me")!!["nickname"])
    }
}
