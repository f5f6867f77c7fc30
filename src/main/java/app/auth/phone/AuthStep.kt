package app.auth.phone

/** The phone sign-in's step: typing the number, then the code sent to it. */
enum class AuthStep { ENTER_NUMBER, ENTER_CODE }
