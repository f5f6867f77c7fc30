package app.auth2

import com.ixvevel.android.ui.screens.auth.MethodType

/** The sign-in form the auth screen shows; AuthFragment matches EMAIL as a MethodType.Email and PHONE as a MethodType.Phone. */
sealed class AuthMethod(private val label: String) : MethodType {
    private object Email : AuthMethod("EMAIL"), MethodType.Email
    private object Phone : AuthMethod("PHONE"), MethodType.Phone

    override fun toString() = label

    companion object {
        @JvmField val EMAIL: AuthMethod = Email
        @JvmField val PHONE: AuthMethod = Phone
    }
}
