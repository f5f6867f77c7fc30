// Stand-in for Firebase Auth's sign-in result: the user and whether the account is new.
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?, val additionalUserInfo: AdditionalUserInfo?)

class AdditionalUserInfo internal constructor(val isNewUser: Boolean)

class GetTokenResult internal constructor(val token: String?)
