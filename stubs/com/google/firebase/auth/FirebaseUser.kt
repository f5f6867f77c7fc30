// Stand-in for Firebase Auth's signed-in user: a snapshot of an AuthStandIn account, refreshed by reload().
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser internal constructor(private val account: AuthStandIn.Account) {

    val uid: String = account.uid
    val isAnonymous: Boolean = account.isAnonymous

    var email: String? = account.email
        private set
    var phoneNumber: String? = account.phoneNumber
        private set
    var isEmailVerified: Boolean = account.isEmailVerified
        private set

    /** Fails with FirebaseAuthInvalidUserException once the account is gone, and signs that user out. */
    fun reload(): Task<Void> = synchronized(AuthStandIn) {
        if (!AuthStandIn.isLive(account)) return goneUser()
        email = account.email
        phoneNumber = account.phoneNumber
        isEmailVerified = account.isEmailVerified
        Tasks.forResult(null)
    }

    /** Records a verification link in AuthStandIn.sentEmails; AuthStandIn.confirmEmail opens it. */
    fun sendEmailVerification(): Task<Void> = synchronized(AuthStandIn) {
        if (!AuthStandIn.isLive(account)) return goneUser()
        val address = account.email
            ?: return Tasks.forException(FirebaseAuthException("ERROR_MISSING_EMAIL", "This user has no email address."))
        AuthStandIn.sendEmail(AuthStandIn.EmailKind.VERIFY_EMAIL, address, FirebaseAuth.ACTION_URL)
        Tasks.forResult(null)
    }

    fun updatePassword(password: String): Task<Void> = synchronized(AuthStandIn) {
        if (!AuthStandIn.isLive(account)) return goneUser()
        if (password.length < FirebaseAuth.MIN_PASSWORD_LENGTH) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"))
        }
        account.password = password
        Tasks.forResult(null)
    }

    /** Checks an e-mail credential against this account: its address and its password. */
    fun reauthenticate(credential: AuthCredential): Task<Void> = synchronized(AuthStandIn) {
        if (!AuthStandIn.isLive(account)) return goneUser()
        val email = credential as? EmailAuthCredential
        if (email == null || !email.email.equals(account.email, ignoreCase = true)) {
            return Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user."))
        }
        if (account.password == null || account.password != email.password) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."))
        }
        Tasks.forResult(null)
    }

    /** Removes the account; a signed-in user is signed out. */
    fun delete(): Task<Void> = synchronized(AuthStandIn) {
        if (!AuthStandIn.isLive(account)) return goneUser()
        AuthStandIn.accounts.remove(account)
        val auth = com.google.firebase.Firebase.auth
        if (auth.currentUser?.uid == uid) auth.signOut()
        Tasks.forResult(null)
    }

    /** An ID token that AuthStandIn.uidForToken maps back to this user's uid. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        if (!AuthStandIn.isLive(account)) return goneUser()
        return Tasks.forResult(GetTokenResult(AuthStandIn.issueToken(uid, forceRefresh)))
    }

    /** The account is gone: the call fails and, as the service does, this user is signed out. */
    private fun <T> goneUser(): Task<T> {
        val auth = com.google.firebase.Firebase.auth
        if (auth.currentUser?.uid == uid) auth.signOut()
        return Tasks.forException(
            FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")
        )
    }
}
