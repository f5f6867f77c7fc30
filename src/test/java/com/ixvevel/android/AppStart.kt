package com.ixvevel.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import backend.BackendServer
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: Robolectric hosts the app as Android would (the manifest's launcher intent,
 * the Application, the stand-ins and the backend of stubs/), and this prints what the first screen shows.
 * -Dstart.user=EMAIL:PASSWORD signs that user in (a new account) before the start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        BackendServer.start()
        System.getProperty("start.user")?.takeIf { it.isNotBlank() }?.let { user ->
            val (email, password) = user.split(":", limit = 2)
            Firebase.auth.createUserWithEmailAndPassword(email, password)
            idle()
        }
        val app = RuntimeEnvironment.getApplication()
        // Android records an install source for every installed package; a sideload has no installer.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        idle()
        println("== ${launcher.simpleName}" + if (activity.isFinishing) " (finished)" else "")
        val root = activity.window.decorView
        printTexts(root)
        shadowOf(activity).nextStartedActivity?.let { println("== next: ${it.component?.className}") }
        if (!activity.isFinishing && root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/start.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: ${file.absolutePath}")
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(if (view is Button) "[ ${view.text} ]" else view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
