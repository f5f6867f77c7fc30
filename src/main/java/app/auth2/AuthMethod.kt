package app.auth2

/** The sign-in form the auth screen shows. */
enum class AuthMethod { EMAIL, PHONE }
