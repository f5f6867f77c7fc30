package com.ixvevel.android

import app.ads.yandex.AppConfig
import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.firestore.firestore

/** Keeps the signed-in user's "online" time in users/{uid}, which others read as their online state. */
object OnlineManager {
    fun updateStatus() {
        val uid = AppConfig.userId
        if (uid.isEmpty()) return
        Firebase.firestore.collection("users").document(uid).update("online", Timestamp.now())
    }
}
