package com.ixvevel.android.ui.screens.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/** The sign-in forms as AuthFragment's collector matches them; app.auth2.AuthMethod's EMAIL and PHONE are an Email and a Phone. */
interface MethodType {
    interface Phone : MethodType
    interface Email : MethodType
    interface None : MethodType
}

/** The view model of [modelClass] from this provider, as AuthFragment asks for it by its Kotlin class. */
operator fun <T : ViewModel> ViewModelProvider.get(modelClass: KClass<T>): T = get(modelClass.java)
