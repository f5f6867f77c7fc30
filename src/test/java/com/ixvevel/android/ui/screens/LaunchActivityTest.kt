package com.ixvevel.android.ui.screens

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
    fun reset() = AuthStandIn.reset()

    private fun launch(installer: String?): LaunchActivity {
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, installer)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun noInstallerShowsWarningWhoseButtonsOpenTheirLinks() {
        val activity = launch(null)
        assertTrue(!activity.isFinishing)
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
        assertEquals(AuthActivity::class.java.name, shadowOf(signIn).nextStartedActivity.component!!.className)
        assertTrue(signIn.isFinishing)

        Firebase.auth.createUserWithEmailAndPassword("a@b.example", "secret1")
        shadowOf(Looper.getMainLooper()).idle()
        val main = launch("com.android.vending")
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
