// Stand-in for Firebase Auth's Kotlin entry point: Firebase.auth (AuthKt.getAuth from Java).
package com.google.firebase.auth

import com.google.firebase.Firebase

private val instance = FirebaseAuth()

val Firebase.auth: FirebaseAuth
    get() = instance
