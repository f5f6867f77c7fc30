/*
 * Checks that Application.currentFragment follows a fragment added to the child fragment manager
 * of a NavHostFragment hosted in a plain FragmentActivity.
 */
package com.ixvevel.android

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplicationTest {
    @Test
    fun aFragmentShownInTheMainNavHostBecomesTheCurrentFragment() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The content view and the transaction below use the same id, so the host lands in this
        // container.
        activity.setContentView(FrameLayout(activity).apply { id = 2131362434 })
        val host = NavHostFragment()
        // commitNow attaches each fragment at once, so the assertion needs no looper idling.
        activity.supportFragmentManager.beginTransaction().add(2131362434, host).commitNow()
        val shown = Fragment()
        host.childFragmentManager.beginTransaction().add(shown, "shown").commitNow()
        assertSame(shown, Application.currentFragment)
    }
}
