package com.ixvevel.android

import android.content.Intent
import app.ads.yandex.AppConfig
import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.firestore.firestore

/**
 * Keeps the signed-in user's "online" time in users/{uid}, which others read as their online state,
 * and starts OnlineService, which holds the presence until log-out or leaving stops it.
 */
object OnlineManager {
    fun updateStatus() {
        val uid = AppConfig.userId
        if (uid.isEmpty()) return
        Firebase.firestore.collection("users").document(uid).update("online", Timestamp.now())
        Application.appContext.startService(Intent(Application.appContext, OnlineService::class.java))
    }
}
