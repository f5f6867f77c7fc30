// Stand-in for Firebase Auth's e-mail credential: the address and password that re-authentication checks.
package com.google.firebase.auth

class EmailAuthCredential internal constructor(internal val email: String, internal val password: String) : AuthCredential()

object EmailAuthProvider {
    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential = EmailAuthCredential(email, password)
}
