// Stand-in for the Firebase Auth server: accounts, action codes, ID tokens, and the e-mails and SMS codes "sent", all in memory.
package com.google.firebase.auth

import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the sign-in stand-in keeps. Tests and runs read [sentEmails] and [sentCodes] to follow a
 * link or type a code, open a verification link with [confirmEmail], and start clean with [reset].
 */
object AuthStandIn {

    class Account(
        val uid: String,
        var email: String?,
        var phoneNumber: String?,
        var password: String?,
        val isAnonymous: Boolean,
    ) {
        var isEmailVerified = false
        internal var failedSignIns = 0
        internal var blockedUntil = 0L
    }

    enum class EmailKind { SIGN_IN_LINK, PASSWORD_RESET, VERIFY_EMAIL }

    class SentEmail(val kind: EmailKind, val email: String, val link: String, val code: String)

    class SentCode(val phoneNumber: String, val verificationId: String, val code: String, val sentAt: Long)

    val accounts: MutableList<Account> = CopyOnWriteArrayList()
    val sentEmails: MutableList<SentEmail> = CopyOnWriteArrayList()
    val sentCodes: MutableList<SentCode> = CopyOnWriteArrayList()

    private val usedCodes = HashSet<String>()
    private val tokens = HashMap<String, String>()
    private val random = SecureRandom()

    /** The uid whose ID token this is, or null for a token this stand-in never issued. */
    @Synchronized
    fun uidForToken(token: String): String? = tokens[token]

    /** Opens a verification link from [sentEmails]: its account's e-mail becomes verified. */
    @Synchronized
    fun confirmEmail(link: String): Boolean {
        val sent = sentEmails.firstOrNull { it.link == link && it.kind == EmailKind.VERIFY_EMAIL } ?: return false
        val account = findByEmail(sent.email) ?: return false
        account.isEmailVerified = true
        return true
    }

    /** Forgets every account, code, token and record, and signs the current user out. */
    @Synchronized
    fun reset() {
        accounts.clear()
        sentEmails.clear()
        sentCodes.clear()
        usedCodes.clear()
        tokens.clear()
        com.google.firebase.Firebase.auth.signOut()
    }

    internal fun newUid(): String = UUID.randomUUID().toString().replace("-", "").substring(0, 28)

    internal fun newCode(digits: Int): String =
        (1..digits).joinToString("") { random.nextInt(10).toString() }

    internal fun findByEmail(email: String): Account? =
        accounts.firstOrNull { it.email.equals(email, ignoreCase = true) }

    internal fun findByPhone(phoneNumber: String): Account? = accounts.firstOrNull { it.phoneNumber == phoneNumber }

    internal fun isLive(account: Account): Boolean = accounts.contains(account)

    @Synchronized
    internal fun sendEmail(kind: EmailKind, email: String, baseUrl: String): SentEmail {
        val code = UUID.randomUUID().toString()
        val mode = when (kind) {
            EmailKind.SIGN_IN_LINK -> "signIn"
            EmailKind.PASSWORD_RESET -> "resetPassword"
            EmailKind.VERIFY_EMAIL -> "verifyEmail"
        }
        val separator = if (baseUrl.contains('?')) '&' else '?'
        val sent = SentEmail(kind, email, "$baseUrl${separator}mode=$mode&oobCode=$code", code)
        sentEmails.add(sent)
        return sent
    }

    /** Takes a sign-in link's code once: the e-mail it was sent to, or null if unknown or used. */
    @Synchronized
    internal fun useSignInCode(code: String): String? {
        val sent = sentEmails.firstOrNull { it.code == code && it.kind == EmailKind.SIGN_IN_LINK } ?: return null
        if (!usedCodes.add(code)) return null
        return sent.email
    }

    @Synchronized
    internal fun issueToken(uid: String, forceRefresh: Boolean): String {
        if (!forceRefresh) tokens.entries.firstOrNull { it.value == uid }?.let { return it.key }
        tokens.entries.removeAll { it.value == uid }
        val token = UUID.randomUUID().toString()
        tokens[token] = uid
        return token
    }
}
