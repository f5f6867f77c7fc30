package app.ads.yandex

import androidx.navigation.navOptions
import app.geo.GeoUtils
import app.profile.SwitchLambda
import app.view.ViewUtils
import com.google.firebase.Firebase
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.database
import com.ixvevel.android.Application
import com.ixvevel.android.ui.screens.dialog.Dialog

/**
 * Handles one pending entry under connection/<userId>. It deletes the entry, then either navigates
 * to the dialog or stores it in pendingDialog.
 */
class ConnectionListener : ValueEventListener {
    var active: Boolean = false
    var dialogShown: Boolean = false

    companion object {
        /**
         * Built once, when the companion initialises, using the AppConfig.userId value at that
         * moment.
         */
        val reference = Firebase.database.getReference()
            .child("connection")
            .child(AppConfig.userId)
        @JvmField
        var instance: ConnectionListener? = null
    }

    override fun onCancelled(error: DatabaseError) {}

    override fun onDataChange(snapshot: DataSnapshot) {
        // Once set, dialogShown stays set until a snapshot arrives with the node absent.
        if (!active) return

        if (dialogShown) return

        if (snapshot.exists()) {
            val chatId = snapshot.key
            if (chatId != null) {
                // A missing child yields the text "null", because null.toString() returns "null".
                val id = snapshot.child("id").getValue().toString()
                val nickname = snapshot.child("nickname").getValue().toString()
                val userId = snapshot.child("user_id").getValue().toString()
                val dialog = Dialog(id, false, userId, nickname)

                val ref = snapshot.ref
                // The entry is removed before navigating, so each entry is handled once.
                ref.removeValue()

                // Navigation happens only when isForeground is false. Any navigation failure is
                // swallowed.
                if (!Application.isForeground) {
                    try {
                        val currentFragment = Application.currentFragment
                        val navController = ViewUtils.getNavController(currentFragment)
                        val args = GeoUtils.bundleOf(
                            Pair("dialog", dialog)
                        )
                        val options = navOptions {
                            anim(SwitchLambda(27))
                        }
                        navController.navigate(2131362040, args, options)
                    } catch (e: Exception) {
                    }
                } else {
                    Application.pendingDialog = dialog
                }

                // Set even if navigation threw.
                dialogShown = true
            } else {
                dialogShown = false
            }
        } else {
            dialogShown = false
        }
    }
}
