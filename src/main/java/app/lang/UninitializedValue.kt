package app.lang

/** The value SafeLazy holds until its initializer has run. */
object UninitializedValue
