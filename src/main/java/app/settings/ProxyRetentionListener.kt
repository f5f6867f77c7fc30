/*
 * Reacts to a Play services Task. On failure it rolls back a toggle, and as a success listener it
 * stores the chosen flag. Kind 0 expects a SwitchPreferenceCompat and any other kind a
 * CompoundButton; both undo the switch and set AppConfig.notificationsEnabled to the opposite of
 * enabled.
 */
package app.settings

import android.content.Context
import android.widget.CompoundButton
import androidx.preference.SwitchPreferenceCompat
import app.ads.yandex.AppConfig
import geo.GeoUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

class ProxyRetentionListener<T>(
    val target: Any?,
    val enabled: Boolean,
    val kind: Int
) : OnCompleteListener<T>, OnSuccessListener<T> {

    /**
     * This constructor always picks kind 2, so onComplete takes the CompoundButton branch.
     */
    constructor(
        target: CompoundButton?,
        enabled: Boolean
    ): this(target, enabled, 2)

    override fun onComplete(task: Task<T>) {
        // A successful task leaves everything unchanged in onComplete, whatever the kind.
        if (kind == 0) {
            if (!task.isSuccessful) {
                (target as SwitchPreferenceCompat).setChecked(!enabled)
                AppConfig.notificationsEnabled = !enabled
                return
            }
        } else if (!task.isSuccessful) {
            val button = target as CompoundButton?
            try {
                button?.isChecked = !enabled
            } catch (_: Exception) {
            }
            AppConfig.notificationsEnabled = !enabled
        }
    }

    override fun onSuccess(result: T) {
        // Needs target to be a Context; it writes enabled under "proxy_retention" with apply(),
        // which saves asynchronously.
        GeoUtils.preferences(target as Context).edit().apply {
            putBoolean("proxy_retention", enabled)
            apply()
        }
    }
}
