// Stand-in for Firebase Analytics: logged events are kept in memory, in order, in [FirebaseAnalytics.events].
package com.google.firebase.analytics

import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics internal constructor() {

    class LoggedEvent(val name: String, val params: Bundle?)

    val events: MutableList<LoggedEvent> = CopyOnWriteArrayList()

    fun logEvent(name: String, params: Bundle?) {
        events.add(LoggedEvent(name, params?.let { Bundle(it) }))
    }

    object Event {
        const val LOGIN = "login"
        const val SIGN_UP = "sign_up"
    }
}
