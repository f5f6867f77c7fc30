package listeners

/** The result of asking for the messaging token after sign-in (AuthFragment names it with its kind). */
typealias TokenLogger = notifications.TokenCompleteListener
