/*
 * Collects the profile flow, handing each value to a ProfileBinder for the fragment, until the
 * flow ends or collection is cancelled.
 */
package app.chat.dialog

import com.ixvevel.android.ui.screens.dialog.DialogFragment

class ProfileFlowCollector(
    private val profileFlow: kotlinx.coroutines.flow.Flow<com.ixvevel.android.domain.models.Profile?>,
    private val fragment: DialogFragment
) {
    suspend fun invoke() {
        profileFlow.collect(ProfileBinder(fragment))
    }
}
