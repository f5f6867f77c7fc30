package app.auth3

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Holds the e-mail screen's selected tab; it opens on the log-in form. */
class AuthViewModel : ViewModel() {
    val mutableAuthAction = MutableStateFlow(AuthAction.LOGIN)
    val authAction: StateFlow<AuthAction> = mutableAuthAction.asStateFlow()
}
