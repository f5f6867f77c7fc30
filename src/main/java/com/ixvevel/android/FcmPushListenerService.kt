package com.ixvevel.android

import app.ads.yandex.NotificationHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** Turns a push message into the notification its "type" names: a super like or a new match. */
class FcmPushListenerService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        val profileId = message.data["profile_id"] ?: return
        when (message.data["type"]) {
            "super_like" -> NotificationHelper.notifySuperLike(this, profileId, message.data["nickname"] ?: "")
            "new_match" -> NotificationHelper.notifyNewMatch(this, profileId)
        }
    }
}
