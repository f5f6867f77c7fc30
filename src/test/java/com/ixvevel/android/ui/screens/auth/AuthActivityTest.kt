/*
 * Robolectric tests for AuthActivity covering e-mail log-in and its errors, sign-up, anonymous
 * mode, password reset, e-mail links, rotation, phone codes and the terms notice. Each test resets
 * the in-memory auth and databases, starts the backend and opens the screen. The e-mail forms live
 * as child fragments of the fragment in R.id.fragment_container, which form reaches by type. A
 * successful sign-in shows up as OptionsActivity being started, which nextStarted polls for
 * because the backend answers on another thread. Sent e-mails and phone codes are read back from
 * AuthStandIn to complete each flow.
 */
package com.ixvevel.android.ui.screens.auth

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import android.net.Uri
import android.telephony.TelephonyManager
import android.widget.LinearLayout
import app.ads.yandex.AppConfig
import app.ads.yandex.UserPreferenceKeys
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.auth.phone.AuthPhoneCodeFragment
import app.auth.phone.AuthPhoneFragment
import app.auth.phone.PhoneNumberFragment
import app.auth3.LoginFragment
import app.auth3.PasswordResetDialog
import app.auth3.SignInLinkDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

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
        // 100 rounds of 20 ms give about two seconds; a null result then makes the callers' !!
        // fail.
        for (i in 0 until 100) {
            idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private inline fun <reified T : Fragment> form(activity: AuthActivity): T {
        val email = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        // single() throws on zero or several matches, so a duplicated form after re-creation also
        // fails the test.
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
        // Creating the account signs it in, so it is signed out again to start as a visitor.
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
        // Every case runs on the same screen, each snackbar replacing the last. The e-mail is the
        // assertion's message, so a failing case names itself, and none of the cases may leave a
        // user signed in.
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
        // The secondary button swaps the log-in form for the sign-up form.
        activity.findViewById<View>(R.id.button_secondary).performClick()
        idle()
        val signup = form<SignupFragment>(activity)
        signup.binding.emailField.setText("new@example.com")
        signup.binding.phoneField.setText("secret1")
        signup.binding.nameField.setText("secret1")
        signup.binding.actionButton.performClick()
        assertEquals(OptionsActivity::class.java.name, nextStarted(activity)!!.component!!.className)
        val uid = Firebase.auth.currentUser!!.uid
        // Sign-up also creates the account's users document.
        assertTrue(FirestoreMemoryStore.get("users/$uid") != null)
    }

    @Test
    fun anonymousModeSignsInAndOpensOptions() {
        val activity = open()
        activity.binding.buttonSelectAuthAnonymousMode.performClick()
        assertEquals(OptionsActivity::class.java.name, nextStarted(activity)!!.component!!.className)
        assertTrue(Firebase.auth.currentUser!!.isAnonymous)
    }

    @Test
    fun forgotPasswordSendsTheResetEmail() {
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
        Firebase.auth.signOut()
        val login = form<LoginFragment>(open())
        // The errorText view opens the reset dialog, which is shown under the recovery_password
        // tag in the form's child manager.
        login.binding.errorText.performClick()
        idle()
        val reset = login.childFragmentManager.findFragmentByTag("recovery_password") as PasswordResetDialog
        (reset.binding.titleText as TextInputEditText).setText("ann@example.com")
        (reset.binding.imageView as MaterialButton).performClick()
        idle()
        // Exactly one e-mail went to that address and it is a reset e-mail; the dialog's button
        // then shows the txt_ok string.
        assertEquals(AuthStandIn.EmailKind.PASSWORD_RESET, AuthStandIn.sentEmails.single { it.email == "ann@example.com" }.kind)
        assertEquals(app.getString(R.string.txt_ok), (reset.binding.imageView as MaterialButton).text.toString())
    }

    @Test
    fun emailLinkIsSentAndOpeningItSignsIn() {
        val activity = open()
        val login = form<LoginFragment>(activity)
        login.binding.emailField.setText("link@example.com")
        // The secondary button on the log-in form opens the link dialog for the entered address.
        login.binding.buttonSecondary.performClick()
        idle()
        val dialog = login.childFragmentManager.findFragmentByTag("login_with_link") as SignInLinkDialog
        dialog.binding.sendButton.performClick()
        idle()
        // single() also checks that only one sign-in link was sent.
        val link = AuthStandIn.sentEmails.single { it.kind == AuthStandIn.EmailKind.SIGN_IN_LINK }.link
        // The address is stored in the background; the link screen reads it back.
        for (i in 0 until 100) if (AppConfig.storedName != "link@example.com") Thread.sleep(20)
        // Opening the link as an ACTION_VIEW intent makes a fresh screen complete the sign-in with
        // the stored address.
        val opened = open(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        assertEquals(OptionsActivity::class.java.name, nextStarted(opened)!!.component!!.className)
        assertEquals("link@example.com", Firebase.auth.currentUser!!.email)
    }

    @Test
    fun theScreenRotatesWhileTheLinkDialogIsOpen() {
        // The link dialog is left open across recreate, which destroys the activity and rebuilds
        // it from its saved state.
        val controller = Robolectric.buildActivity(AuthActivity::class.java, Intent(app, AuthActivity::class.java)).setup()
        idle()
        form<LoginFragment>(controller.get()).binding.buttonSecondary.performClick()
        idle()
        // The fragment manager re-creates the dialog, then the restarted form replaces the old one.
        controller.recreate()
        idle()
        assertTrue(form<LoginFragment>(controller.get()).isResumed)
    }

    @Test
    fun phoneCodeIsSentResentAfterCountdownAndSignsIn() {
        // The SIM country de is expected to prefill +49. The prefill arrives late, hence the
        // polling.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("de")
        val activity = open()
        activity.binding.buttonSelectAuthOtp.performClick()
        idle()
        val phone = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as AuthPhoneFragment
        val number = phone.childFragmentManager.fragments.single() as PhoneNumberFragment
        for (i in 0 until 100) if (number.binding.codeField.text.isNullOrEmpty()) { Thread.sleep(20); idle() }
        assertEquals("+49", number.binding.codeField.text.toString())
        number.binding.phoneField.setText("15112345678")
        number.binding.button.performClick()
        idle()
        val codeScreen = phone.childFragmentManager.fragments.single() as AuthPhoneCodeFragment
        // The code goes to the prefix joined directly to the number, with nothing between.
        assertEquals("+4915112345678", AuthStandIn.sentCodes.single().phoneNumber)
        // The countdown starts at 60 seconds. Moving the clock 61 seconds ends it, and the label
        // turns into a resend link that sends a second code.
        assertEquals(app.getString(R.string.phone_resend_countdown, 60), codeScreen.binding.label.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(app.getString(R.string.resend), codeScreen.binding.label.text.toString())
        codeScreen.binding.label.performClick()
        idle()
        assertEquals(2, AuthStandIn.sentCodes.size)

        // The entry is 000000 unless that happens to be the code sent, in which case 111111 is
        // used, so it is always wrong.
        codeScreen.binding.inputField.setText("000000".takeIf { it != AuthStandIn.sentCodes.last().code } ?: "111111")
        codeScreen.binding.button.performClick()
        idle()
        assertEquals(app.getString(R.string.auth_error_invalid_code), message(activity))
        // The last code sent, the one from the resend, is accepted.
        codeScreen.binding.inputField.setText(AuthStandIn.sentCodes.last().code)
        codeScreen.binding.button.performClick()
        assertEquals(OptionsActivity::class.java.name, nextStarted(activity)!!.component!!.className)
        assertEquals("+4915112345678", Firebase.auth.currentUser!!.phoneNumber)
    }

    @Test
    fun noticeShowsUntilAcceptedAndItsTermsLinkOpens() {
        // The SIM country decides which terms page the notice links to, as the asserted address
        // shows.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("ru")
        val activity = open()
        val notice = ShadowDialog.getLatestDialog()
        // The notice's layout is reached by child index: child 1 is the terms link, and child 1 of
        // child 3 accepts.
        val content = notice.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        content.getChildAt(1).performClick()
        assertEquals("https://docs.example/legal/ru_terms.html", shadowOf(activity.application).nextStartedActivity.dataString)
        (content.getChildAt(3) as LinearLayout).getChildAt(1).performClick()
        // Acceptance is saved in the background, so up to two seconds are allowed for termsUse to
        // become true.
        for (i in 0 until 100) if (runBlocking { AppConfig.getDataStore().data.first()[UserPreferenceKeys.termsUse] } != true) { Thread.sleep(20); idle() }
        // The dialog record is cleared so that any notice shown by the second open would be seen;
        // none is.
        ShadowDialog.reset()
        open()
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
