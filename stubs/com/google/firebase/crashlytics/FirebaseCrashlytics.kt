// Stand-in for Firebase Crashlytics: recorded exceptions are kept in memory and written to the log.
package com.google.firebase.crashlytics

import android.util.Log
import com.google.firebase.Firebase
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseCrashlytics internal constructor() {

    val recorded: MutableList<Throwable> = CopyOnWriteArrayList()

    fun recordException(throwable: Throwable) {
        recorded.add(throwable)
        Log.w("Crashlytics", "recordException", throwable)
    }
}

private val instance = FirebaseCrashlytics()

val Firebase.crashlytics: FirebaseCrashlytics
    get() = instance
