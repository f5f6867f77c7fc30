package com.ixvevel.android.ui.screens.auth

/** AuthFragment's phone form: the phone sign-in host that AuthActivity also shows. */
typealias PhoneInputFragment = app.auth.phone.AuthPhoneFragment

/** AuthFragment's e-mail form: the e-mail log-in / sign-up host that AuthActivity also shows. */
typealias EmailFragment = app.auth3.EmailAuthFragment
