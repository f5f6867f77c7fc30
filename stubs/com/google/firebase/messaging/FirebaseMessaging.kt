// Stand-in for Firebase Cloud Messaging's token: one random registration token per install, until deleteToken.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.UUID

class FirebaseMessaging internal constructor() {

    private var current: String? = null

    val token: Task<String>
        @Synchronized get() = Tasks.forResult(current ?: UUID.randomUUID().toString().also { current = it })

    @Synchronized
    fun deleteToken(): Task<Void> {
        current = null
        return Tasks.forResult(null)
    }
}

private val instance = FirebaseMessaging()

val Firebase.messaging: FirebaseMessaging
    get() = instance
