/*
 * Carries one chat id and partner id into ViewModelInitializer kind 0, which builds the model from
 * the extras; modelClass is not consulted.
 */
package chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.chat.dialog.ViewModelInitializer

/** Builds DialogFragment's ProfileScreenViewModel for one chat and partner (ViewModelInitializer kind 0). */
class ProfileViewModelFactory(private val chatId: String, private val profileId: String) : ViewModelProvider.Factory {
    /**
     * The cast to T is unchecked under erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        ViewModelInitializer(chatId, profileId, 0).invoke(extras) as T
}
