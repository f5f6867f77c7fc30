/*
 * Drives LaunchActivity from the launcher intent under different install sources and follows the
 * screens it starts. Before each test, auth, Firestore and the user datastore are reset and
 * BackendServer is started. launch sets the installer before building the activity. next polls
 * until an activity starts another screen, checks that screen's class and builds it. Together they
 * let a whole sign-up be followed from screen to screen.
 */
package com.ixvevel.android.ui.screens

import android.app.Activity
import androidx.datastore.preferences.core.edit
import app.ads.yandex.AppConfig
import app.ads.yandex.UserPreferenceKeys
import app.auth3.SignupFragment
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.R
import kotlinx.coroutines.runBlocking
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.ixvevel.android.ui.screens.auth.AuthActivity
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
class LaunchActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        BackendServer.start()
        // Clears every stored key, firstStart and userId included, before each test.
        runBlocking { AppConfig.getDataStore().edit { it.clear() } }
    }

    private fun launch(installer: String?): LaunchActivity {
        // A null installer records no installing package. A store package name such as
        // com.android.vending takes the other route.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, installer)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Idling lets posted work run, so any screen the activity starts is recorded before the
        // caller looks for it.
        return Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Collects the buttons depth-first in child order, and the warning test relies on that order.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun noInstallerShowsWarningWhoseButtonsOpenTheirLinks() {
        val activity = launch(null)
        assertTrue(!activity.isFinishing)
        // The first button found is the store link and the second is the site link.
        val (play, site) = buttons(activity.window.decorView)
        play.performClick()
        assertEquals("market://details?id=" + app.packageName, shadowOf(activity).nextStartedActivity.dataString)
        site.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://company.example", opened.dataString)
    }

    @Test
    fun storeInstallRoutesToSignInOrMain() {
        val signIn = launch("com.android.vending")
        // With no signed-in user, a store install routes to AuthActivity and LaunchActivity
        // finishes.
        assertEquals(AuthActivity::class.java.name, shadowOf(signIn).nextStartedActivity.component!!.className)
        assertTrue(signIn.isFinishing)

        Firebase.auth.createUserWithEmailAndPassword("a@b.example", "secret1")
        shadowOf(Looper.getMainLooper()).idle()
        // Once an account has been created, a new launch routes to MainActivity instead.
        val main = launch("com.android.vending")
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aDeletedAccountsNextStartGoesToSignIn() {
        Firebase.auth.createUserWithEmailAndPassword("a@b.example", "secret1")
        // Marks the first start as already done.
        runBlocking { AppConfig.getDataStore().edit { it[UserPreferenceKeys.firstStart] = false } }
        AuthStandIn.accounts.clear() // deleted while this device keeps its session
        // The first launch still reaches MainActivity; next() waits for it because the backend
        // answers on another thread.
        next<MainActivity>(launch("com.android.vending"))
        // The launch after that goes to AuthActivity.
        assertEquals(AuthActivity::class.java.name, shadowOf(launch("com.android.vending")).nextStartedActivity.component!!.className)
    }

    /** Idles until [activity] starts the next screen (the backend answers on its own thread) and opens it. */
    private inline fun <reified T : Activity> next(activity: Activity): T {
        var intent: Intent? = null
        // Runs up to 200 rounds of idling, checking and sleeping 20 ms, about four seconds. If
        // nothing was started by then, intent!! throws.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(activity).nextStartedActivity ?: run { Thread.sleep(20); null }
            if (intent != null) break
        }
        assertEquals(T::class.java.name, intent!!.component!!.className)
        // Builds the target from the exact intent that was started, so its extras carry over, then
        // idles.
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun aNewUserSignsUpSetsTheOptionsAndReachesTheMainScreen() {
        val auth = next<AuthActivity>(launch("com.android.vending"))
        // A lambda, so each call reads the container fragment's current child fragments.
        val forms = { auth.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.childFragmentManager.fragments }
        // The secondary button switches the auth form to sign-up, and single() below requires
        // exactly one SignupFragment.
        auth.findViewById<View>(R.id.button_secondary).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val signup = forms().filterIsInstance<SignupFragment>().single()
        signup.binding.emailField.setText("new@example.com")
        signup.binding.phoneField.setText("secret1")
        signup.binding.nameField.setText("secret1")
        // Submitting sign-up is expected to start OptionsActivity, which next() then opens.
        signup.binding.actionButton.performClick()

        val options = next<OptionsActivity>(auth)
        options.getBinding().nameInput.setText("Ann")
        options.getBinding().userFemale.isChecked = true
        // Saving the name and gender is expected to lead to MainActivity.
        options.getBinding().buttonSave.performClick()

        val main = next<MainActivity>(options)
        val bar = main.findViewById<BottomNavigationView>(R.id.mainNavigationBar)
        // The bottom bar has exactly these three items, in this order.
        assertEquals(listOf(R.id.bottomNavHome, R.id.bottomNavFeed, R.id.bottomNavProfile), (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId })
        assertTrue(main.supportFragmentManager.findFragmentByTag("fragment_home")!!.isVisible)
        // The nickname saved on the options screen lands in the new user's Firestore document.
        assertEquals("Ann", FirestoreMemoryStore.get("users/${Firebase.auth.currentUser!!.uid}")!!["nickname"])
    }
}
