package app.ads.yandex

import android.content.Intent
import com.google.firebase.Firebase
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.database
import com.google.firebase.firestore.firestore
import com.ixvevel.android.OnlineService
import com.ixvevel.android.Application
import com.ixvevel.android.ui.screens.dialog.Dialog
import com.ixvevel.android.ui.screens.dialog.DialogActivity

/**
 * Handles one pending entry under connection/<userId>. It deletes the entry, then either opens
 * the chat or stores it in pendingDialog.
 */
class ConnectionListener : ValueEventListener {
    @JvmField
    var active: Boolean = false
    @JvmField
    var dialogShown: Boolean = false

    companion object {
        /** connection/<userId> of the user signed in now. */
        @JvmStatic
        val connectionRef
            get() = Firebase.database.getReference()
                .child("connection")
                .child(AppConfig.userId)
        @JvmField
        val instance = ConnectionListener()

        /** Starts listening for a partner of the search that the signed-in user has just started. */
        fun start() {
            if (instance.active) return
            instance.active = true
            connectionRef.addValueEventListener(instance)
        }

        /**
         * Leaves the search as the chat and log-out do: an active listener is detached, the
         * user's search document deleted and both flags reset; otherwise OnlineService is stopped.
         */
        fun stop() {
            if (instance.active) {
                connectionRef.removeEventListener(instance)
                Firebase.firestore.collection("search").document(AppConfig.userId).delete()
                instance.active = false
                instance.dialogShown = false
            } else {
                Application.appContext.stopService(Intent(Application.appContext, OnlineService::class.java))
            }
        }

        /** Opens the chat screen with the partner's dialog. */
        fun open(dialog: Dialog) {
            val context = Application.appContext
            context.startActivity(
                Intent(context, DialogActivity::class.java).putExtra("dialog", dialog)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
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

                // The chat opens at once while the app is in the foreground; otherwise it waits in
                // pendingDialog until the app is back, with the new-interlocutor
                // notification. Any failure to open is swallowed.
                if (Application.isForeground) {
                    try {
                        open(dialog)
                    } catch (e: Exception) {
                    }
                } else {
                    Application.pendingDialog = dialog
                    NotificationHelper.notifyNewInterlocutor()
                }

                // Set even if opening threw.
                dialogShown = true
            } else {
                dialogShown = false
            }
        } else {
            dialogShown = false
        }
    }
}
