package com.ixvevel.android

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The service that stands for the user's online presence; the app starts and stops it and
 * ViewUtils.isOnlineServiceRunning looks for it. It binds nothing.
 */
class OnlineService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null
}
