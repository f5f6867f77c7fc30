// Stand-in for Firebase Analytics' Kotlin entry points: Firebase.analytics (AnalyticsKt.getAnalytics) and logEvent { param(...) }.
package com.google.firebase.analytics

import com.google.firebase.Firebase

private val instance = FirebaseAnalytics()

val Firebase.analytics: FirebaseAnalytics
    get() = instance

inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, ParametersBuilder().apply(block).bundle)
}
