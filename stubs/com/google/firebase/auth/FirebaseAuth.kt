// Stand-in for Firebase Auth: e-mail/password, e-mail link, phone code and anonymous sign-in against AuthStandIn's in-memory accounts.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseTooManyRequestsException
import java.net.URI

class FirebaseAuth internal constructor() {

    /** Null until someone signs in, and again after signOut. */
    @get:Synchronized
    var currentUser: FirebaseUser? = null
        private set

    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (!isEmail(email)) return fail(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."))
        val account = AuthStandIn.findByEmail(email)
            ?: return fail(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."))
        val now = System.currentTimeMillis()
        if (account.blockedUntil > now) {
            return fail(FirebaseTooManyRequestsException("Access to this account has been temporarily disabled due to many failed login attempts."))
        }
        if (account.password == null || account.password != password) {
            account.failedSignIns++
            if (account.failedSignIns >= MAX_FAILED_SIGN_INS) {
                account.failedSignIns = 0
                account.blockedUntil = now + BLOCK_MILLIS
            }
            return fail(FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."))
        }
        account.failedSignIns = 0
        return signIn(account, isNew = false)
    }

    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (!isEmail(email)) return fail(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."))
        if (password.length < MIN_PASSWORD_LENGTH) {
            return fail(FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"))
        }
        if (AuthStandIn.findByEmail(email) != null) {
            return fail(FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."))
        }
        val account = AuthStandIn.Account(AuthStandIn.newUid(), email, null, password, isAnonymous = false)
        AuthStandIn.accounts.add(account)
        return signIn(account, isNew = true)
    }

    @Synchronized
    fun signInAnonymously(): Task<AuthResult> {
        // Each call makes a new anonymous account, whereas Firebase Auth returns the anonymous
        // user already signed in, if there is one.
        val account = AuthStandIn.Account(AuthStandIn.newUid(), null, null, null, isAnonymous = true)
        AuthStandIn.accounts.add(account)
        return signIn(account, isNew = true)
    }

    /** Records a sign-in link for [email] in AuthStandIn.sentEmails. */
    @Synchronized
    fun sendSignInLinkToEmail(email: String, actionCodeSettings: ActionCodeSettings): Task<Void> {
        if (!isEmail(email)) return fail(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."))
        // handleCodeInApp is not checked here; Firebase rejects a sign-in link request unless it
        // is true.
        AuthStandIn.sendEmail(AuthStandIn.EmailKind.SIGN_IN_LINK, email, actionCodeSettings.url)
        return Tasks.forResult(null)
    }

    fun isSignInWithEmailLink(link: String): Boolean {
        val query = queryOf(link) ?: return false
        return query["mode"] == "signIn" && !query["oobCode"].isNullOrEmpty()
    }

    /** Signs in with a link from sendSignInLinkToEmail, sent to this same [email]; each link works once. */
    @Synchronized
    fun signInWithEmailLink(email: String, link: String): Task<AuthResult> {
        if (!isEmail(email)) return fail(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."))
        val code = queryOf(link)?.get("oobCode")
        val sentTo = code?.let { AuthStandIn.useSignInCode(it) }
        if (sentTo == null || !sentTo.equals(email, ignoreCase = true)) {
            return fail(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_ACTION_CODE", "The action code is invalid. This can happen if the code is malformed, expired, or has already been used."))
        }
        val existing = AuthStandIn.findByEmail(email)
        val account = existing ?: AuthStandIn.Account(AuthStandIn.newUid(), email, null, null, isAnonymous = false)
            .also { AuthStandIn.accounts.add(it) }
        account.isEmailVerified = true
        return signIn(account, isNew = existing == null)
    }

    /** Records a password-reset link for a known [email] in AuthStandIn.sentEmails. */
    @Synchronized
    fun sendPasswordResetEmail(email: String): Task<Void> {
        if (!isEmail(email)) return fail(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."))
        if (AuthStandIn.findByEmail(email) == null) {
            return fail(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."))
        }
        AuthStandIn.sendEmail(AuthStandIn.EmailKind.PASSWORD_RESET, email, ACTION_URL)
        return Tasks.forResult(null)
    }

    @Synchronized
    fun signOut() {
        currentUser = null
    }

    /** Signs in with a phone credential: the code must be the one sent for its verification id. */
    @Synchronized
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        // Any credential other than a phone one throws ClassCastException here, while Firebase
        // also signs in with e-mail and other provider credentials.
        val phone = credential as PhoneAuthCredential
        // A sent code never expires here, unlike Firebase's SMS codes, which do.
        val sent = AuthStandIn.sentCodes.lastOrNull { it.verificationId == phone.verificationId }
            ?: return fail(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID", "The verification ID used to create the phone auth credential is invalid."))
        if (sent.code != phone.smsCode) {
            return fail(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The sms verification code used to create the phone auth credential is invalid."))
        }
        val existing = AuthStandIn.findByPhone(sent.phoneNumber)
        val account = existing ?: AuthStandIn.Account(AuthStandIn.newUid(), null, sent.phoneNumber, null, isAnonymous = false)
            .also { AuthStandIn.accounts.add(it) }
        return signIn(account, isNew = existing == null)
    }

    /** Sends a code to the options' number (recorded in AuthStandIn.sentCodes) and reports to its callbacks on the main thread. */
    internal fun verifyPhoneNumber(options: PhoneAuthOptions) {
        // Only onCodeSent or onVerificationFailed is ever called, and the timeout, activity and
        // resend token are ignored, so unlike Firebase there is no instant verification,
        // auto-retrieval or onCodeAutoRetrievalTimeOut.
        val callbacks = options.callbacks
        val phoneNumber = options.phoneNumber
        val now = System.currentTimeMillis()
        val outcome: () -> Unit = synchronized(this) {
            if (phoneNumber == null || !PHONE.matches(phoneNumber)) {
                val e = FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect.");
                { callbacks?.onVerificationFailed(e) }
            } else if (AuthStandIn.sentCodes.count { it.phoneNumber == phoneNumber && now - it.sentAt < CODE_WINDOW_MILLIS } >= MAX_CODES_PER_WINDOW) {
                val e = FirebaseTooManyRequestsException("We have blocked all requests from this device due to unusual activity. Try again later.");
                { callbacks?.onVerificationFailed(e) }
            } else {
                val sent = AuthStandIn.SentCode(phoneNumber, AuthStandIn.newUid(), AuthStandIn.newCode(6), now)
                AuthStandIn.sentCodes.add(sent)
                val token = PhoneAuthProvider.ForceResendingToken(phoneNumber);
                { callbacks?.onCodeSent(sent.verificationId, token) }
            }
        }
        Handler(Looper.getMainLooper()).post(outcome)
    }

    private fun signIn(account: AuthStandIn.Account, isNew: Boolean): Task<AuthResult> {
        val user = FirebaseUser(account)
        currentUser = user
        return Tasks.forResult(AuthResult(user, AdditionalUserInfo(isNew)))
    }

    private fun queryOf(link: String): Map<String, String>? {
        val query = try { URI(link).rawQuery } catch (_: Exception) { null } ?: return null
        return query.split('&').mapNotNull {
            val parts = it.split('=', limit = 2)
            if (parts.size == 2) parts[0] to parts[1] else null
        }.toMap()
    }

    private fun isEmail(email: String): Boolean = EMAIL.matches(email)

    internal companion object {
        const val MIN_PASSWORD_LENGTH = 6
        const val MAX_FAILED_SIGN_INS = 5
        const val BLOCK_MILLIS = 5 * 60 * 1000L
        const val MAX_CODES_PER_WINDOW = 5
        const val CODE_WINDOW_MILLIS = 60 * 60 * 1000L
        const val ACTION_URL = "https://auth.invalid/action"
        val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")
        val PHONE = Regex("^\\+[1-9][0-9]{6,14}$")

        fun <T> fail(e: Exception): Task<T> = Tasks.forException(e)
    }
}
