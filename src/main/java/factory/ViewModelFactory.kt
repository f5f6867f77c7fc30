package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds a screen's view model with the given function, whatever class is asked for. */
class ViewModelFactory(private val build: () -> ViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = build() as T
}
