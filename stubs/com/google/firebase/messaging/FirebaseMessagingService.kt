// Stand-in for Firebase Cloud Messaging's service base: a plain Service that is handed each incoming message.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    /** Called with each message that arrives for this install. */
    open fun onMessageReceived(message: RemoteMessage) {}

    /** Called when the install gets a new registration token. */
    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
