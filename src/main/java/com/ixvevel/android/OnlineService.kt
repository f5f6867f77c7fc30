package com.ixvevel.android

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import app.ads.yandex.AppConfig
import com.google.firebase.Firebase
import com.google.firebase.database.database
import com.ixvevel.android.ui.screens.MainActivity

/**
 * The service that stands for the user's online presence: while it runs the user is online in
 * online/{uid} of the Realtime Database (OnlineManager starts it and keeps users/{uid}.online); stopping it, or leaving the app, takes the presence away. ViewUtils.isOnlineServiceRunning looks for it. It binds nothing.
 */
class OnlineService : Service() {
    private var uid = ""

    /** Leaving the app (the main screen finishing) ends the presence, also while a search is active. */
    private val leaving = object : android.app.Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(activity: Activity) {
            if (activity is MainActivity && activity.isFinishing) stopSelf()
        }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    override fun onCreate() {
        super.onCreate()
        application.registerActivityLifecycleCallbacks(leaving)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        uid = AppConfig.userId
        if (uid.isNotEmpty()) {
            Firebase.database.reference.child("online").child(uid).onDisconnect().removeValue()
            Firebase.database.reference.child("online").child(uid).setValue(true)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        application.unregisterActivityLifecycleCallbacks(leaving)
        if (uid.isNotEmpty()) Firebase.database.reference.child("online").child(uid).removeValue()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
