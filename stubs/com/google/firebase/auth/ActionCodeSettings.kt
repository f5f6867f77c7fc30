// Stand-in for Firebase Auth's ActionCodeSettings: the URL an e-mail link leads to.
package com.google.firebase.auth

class ActionCodeSettings private constructor(val url: String, val handleCodeInApp: Boolean) {

    class Builder internal constructor() {
        private var url: String = ""
        private var handleCodeInApp = false

        fun setUrl(url: String): Builder = apply { this.url = url }

        fun setHandleCodeInApp(status: Boolean): Builder = apply { handleCodeInApp = status }

        /**
         * Builds even without setUrl; the Firebase builder throws IllegalArgumentException then.
         */
        fun build(): ActionCodeSettings = ActionCodeSettings(url, handleCodeInApp)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
