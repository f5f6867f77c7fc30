/*
 * Polls ViewUtils.isNetworkAvailable every 500 ms, with no limit, and calls fragment.onReady once
 * it returns true.
 */
package app.main.support

import app.view.ViewUtils
import com.ixvevel.android.ui.screens.MainFragment
import kotlinx.coroutines.delay

suspend fun waitForReadyRoutine(fragment: MainFragment) {
        while (!ViewUtils.isNetworkAvailable()) {
            delay(500)
        }
        fragment.onReady()
    }
