package app.util

/** Base of a companion object that only carries its number (AuthPhoneCodeFragment's is 9). */
open class CompanionFactory(val kind: Int)
