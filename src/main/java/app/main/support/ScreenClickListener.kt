/*
 * Handles taps on the main screen, with the action chosen by actionId. Id 0 opens this app's
 * notification settings, but only on Android 13 or later and only while the notification
 * permission is not granted; every other id runs shutdownRoutine for the fragment on an IO
 * coroutine.
 */
package app.main.support

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import com.ixvevel.android.Application
import com.ixvevel.android.ui.screens.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScreenClickListener(
    private val fragment: MainFragment,
    private val actionId: Int
) : View.OnClickListener {
    /**
     * Открываем настройки уведомлений приложения при нажатии на кнопку
     * */
    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                // Before Android 13 there is no runtime notification permission, so id 0 does
                // nothing there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(
                            Application.context,
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, Application.context.packageName)
                        // If no activity can open the settings screen, the exception is swallowed
                        // and the tap has no effect.
                        try {
                            fragment.startActivity(intent)
                        } catch (_: Exception) {
                        }
                    }
                }
            }
            else -> {
                // A new scope, not tied to the fragment's lifecycle.
                CoroutineScope(Dispatchers.IO).launch {
                    shutdownRoutine(fragment)
                }
            }
        }
    }
}
