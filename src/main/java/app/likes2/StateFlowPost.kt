package app.likes2

import kotlinx.coroutines.flow.MutableStateFlow

/** Sets a state flow's value from any thread, as CollectorAdapter's profile branch hands the loaded profile on. */
internal fun <T> MutableStateFlow<T>.postValue(value: T) {
    this.value = value
}
