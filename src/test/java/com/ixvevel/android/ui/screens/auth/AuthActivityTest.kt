package com.ixvevel.android.ui.screens.auth

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.auth3.LoginFragment
import app.auth3.SignupFragment
import backend.BackendServer
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.google.firebase.database.DatabaseMemoryStore
import com.google.firebase.firestore.FirestoreMemoryStore
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.OptionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuthActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AuthStandIn.reset()
        FirestoreMemoryStore.clear()
        DatabaseMemoryStore.INSTANCE.clear()
        BackendServer.start()
    }

    /** Opens the screen as LaunchActivity does for a visitor with no signed-in user. */
    private fun open(intent: Intent = Intent(app, AuthActivity::class.java)): AuthActivity =
        Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles until the screen starts another activity (the backend answers on its own thread). */
    private fun nextStarted(activity: AuthActivity): Intent? {
        for (i in 0 until 100) {
            idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private inline fun <reified T : Fragment> form(activity: AuthActivity): T {
        val email = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        return email.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun message(activity: AuthActivity): String? =
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    private fun logIn(activity: AuthActivity, email: String, password: String) {
        val login = form<LoginFragment>(activity)
        login.binding.emailField.setText(email)
        login.binding.passwordField.setText(password)
        login.binding.buttonPrimary.performClick()
        idle()
    }

    @Test
    fun logInWithEmailAndPasswordOpensOptions() {
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        Firebase.auth.signOut()
        val activity = open()
        logIn(activity, "ann@example.com", "secret1")
        assertEquals(OptionsActivity::class.java.name, nextStarted(activity)!!.component!!.className)
        assertEquals("ann@example.com", Firebase.auth.currentUser!!.email)
    }

    @Test
    fun logInErrorsGiveTheirMessages() {
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        Firebase.auth.signOut()
        val activity = open()
        val cases = listOf(
            Triple("ann@example.com", "wrong12", R.string.auth_error_wrong_password),
            Triple("bob@example.com", "secret1", R.string.auth_error_user_not_found),
            Triple("ann@", "secret1", R.string.auth_invalid_email),
            Triple("", "", R.string.auth_empty_fields),
        )
        for ((email, password, expected) in cases) {
            logIn(activity, email, password)
            assertEquals(email, activity.getString(expected), message(activity))
        }
        assertEquals(null, Firebase.auth.currentUser)
    }

    @Test
    fun signUpCreatesTheAccountAndOpensOptions() {
        val activity = open()
        form<LoginFragment>(activity)
        activity.findViewById<View>(R.id.button_secondary).performClick()
        idle()
        val signup = form<SignupFragment>(activity)
        signup.binding.emailField.setText("new@example.com")
        signup.binding.phoneField.setText("secret1")
        signup.binding.nameField.setText("secret1")
        signup.binding.actionButton.performClick()
        assertEquals(OptionsActivity::class.java.name, nextStarted(activity)!!.component!!.className)
        val uid = Firebase.auth.currentUser!!.uid
        assertTrue(FirestoreMemoryStore.get("users/$uid") != null)
    }

    @Test
    fun anonymousModeSignsInAndOpensOptions() {
        val activity = open()
        activity.binding.buttonSelectAuthAnonymousMode.performClick()
        assertEquals(OptionsActivity::class.java.name, nextStarted(activity)!!.component!!.className)
        assertTrue(Firebase.auth.currentUser!!.isAnonymous)
    }
}
