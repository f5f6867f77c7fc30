/*
 * Checks ChangePasswordActivity: saving with the right old password and a new one changes the
 * sign-in password. A wrong old password, a weak new one or an empty field shows an error,
 * re-enables the button and leaves the password unchanged. Each case opens a fresh activity, types
 * both fields, saves and reads the snackbar text. The password is then probed by signing out and
 * signing in again.
 */
package com.ixvevel.android.ui.screens.settings

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.auth
import com.ixvevel.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class ChangePasswordActivityTest {
    @Before
    fun setUp() {
        // Every test starts with one account whose password is the old one the cases below type.
        AuthStandIn.reset()
        Firebase.auth.createUserWithEmailAndPassword("ann@example.com", "secret1")
    }

    /** Opens the screen as the profile settings page does, types both passwords and saves. */
    private fun save(old: String, new: String): ChangePasswordActivity {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            ChangePasswordActivity::class.java, Intent(app, ChangePasswordActivity::class.java)
        ).setup().get()
        activity.binding.oldPassword.setText(old)
        activity.binding.newPassword.setText(new)
        activity.binding.saveButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The snackbar's text, once the answer has come (idling until it shows, at most a second). */
    private fun shownMessage(activity: ChangePasswordActivity): String? {
        // Up to 50 tries 20 ms apart, about a second in total; null means no snackbar appeared.
        repeat(50) {
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.let { return it.text.toString() }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return null
    }

    private fun passwordIs(password: String): Boolean {
        // Signing out first makes the sign-in an actual check of the password; its result is read
        // at once, without waiting on the task.
        Firebase.auth.signOut()
        return Firebase.auth.signInWithEmailAndPassword("ann@example.com", password).isSuccessful
    }

    @Test
    fun changesThePasswordAfterReauthentication() {
        val activity = save("secret1", "secret22")
        assertEquals(activity.getString(R.string.password_changed), shownMessage(activity))
        assertTrue(passwordIs("secret22"))
    }

    @Test
    fun wrongOldWeakNewOrEmptyFieldsKeepThePassword() {
        // Each triple holds the old password typed, the new password typed and the message
        // expected.
        for ((old, new, message) in listOf(
            Triple("wrong99", "secret22", R.string.password_change_failed),
            Triple("secret1", "abc", R.string.password_change_failed),
            Triple("", "secret22", R.string.fill_in_fields),
        )) {
            val activity = save(old, new)
            assertEquals(activity.getString(message), shownMessage(activity))
            // The button is enabled again so the change can be retried.
            assertTrue(activity.binding.saveButton.isEnabled)
        }
        // After all three failed saves, the new password is still rejected and the original one
        // still works.
        assertFalse(passwordIs("secret22"))
        assertTrue(passwordIs("secret1"))
    }
}
