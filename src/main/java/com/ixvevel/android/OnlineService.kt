package com.ixvevel.android

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.ads.yandex.AppConfig
import com.google.firebase.Firebase
import com.google.firebase.database.database

/**
 * The service that stands for the user's online presence: while it runs the user is online in
 * online/{uid} of the Realtime Database (OnlineManager starts it and keeps users/{uid}.online); stopping it takes the presence away. ViewUtils.isOnlineServiceRunning looks for it. It binds nothing.
 */
class OnlineService : Service() {
    private var uid = ""

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        uid = AppConfig.userId
        if (uid.isNotEmpty()) {
            Firebase.database.reference.child("online").child(uid).setValue(true)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        if (uid.isNotEmpty()) Firebase.database.reference.child("online").child(uid).removeValue()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
