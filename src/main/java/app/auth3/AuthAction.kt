package app.auth3

/** The e-mail screen's tab: the log-in form or the sign-up form. */
enum class AuthAction { LOGIN, SIGNUP }
