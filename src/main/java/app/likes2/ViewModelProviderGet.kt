package app.likes2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/** The view model of class [kClass] (this lifecycle version takes only Java classes). */
operator fun <T : ViewModel> ViewModelProvider.get(kClass: KClass<T>): T = get(kClass.java)
