/*
 * Passes each emitted value, cast to a nullable LinkedList, to PhotosListUpdater.
 */
package app.profile2

import kotlinx.coroutines.flow.SharedFlow
import com.ixvevel.android.ui.screens.profile.ProfileFragment

suspend fun PhotosListCollector(list: SharedFlow<*>, fragment: ProfileFragment) {
    list.collect { value -> PhotosListUpdater(value as java.util.LinkedList<*>?, fragment) }
}
