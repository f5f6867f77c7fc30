package app.auth.phone

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Holds the phone sign-in's step; AuthPhoneFragment shows the matching screen. */
class AuthPhoneViewModel : ViewModel() {
    val stepState = MutableStateFlow(AuthStep.ENTER_NUMBER)
    val flow: StateFlow<AuthStep> = stepState.asStateFlow()
}
