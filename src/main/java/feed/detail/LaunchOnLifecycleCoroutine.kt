/*
 * Builds a tooltip anchored to the fragment's like icon and shows it through a
 * RepeatOnLifecycleLauncher tied to the fragment's lifecycle. Clicking the tooltip saves false
 * under the likes-feed tutorial preference key.
 */
package feed.detail

import androidx.lifecycle.Lifecycle
import app.ads.yandex.RepeatOnLifecycleLauncher
import app.chat2.TooltipBuilder
import app.chat2.TooltipPopup
import app.ads.yandex.AppConfig
import app.ads.yandex.UserPreferenceKeys
import app.view.ViewUtils

// Shows the like hint tooltip unless the fragment is already destroyed.
internal suspend fun showLikesTutorial(receiver: PhotoDetailFragment) {
    val f: PhotoDetailFragment = receiver
    if (f.lifecycle.currentState == Lifecycle.State.DESTROYED) return
    val f2 = f
    RepeatOnLifecycleLauncher {
        // Any exception while building or showing the popup, such as requireActivity on a detached
        // fragment, is swallowed, so the tooltip just does not appear.
        try {
            TooltipPopup(TooltipBuilder(f2.requireActivity()).also {
                it.anchor = f2.binding.likeIcon
                it.margin = 70
                it.backgroundColor =
                    ViewUtils.getColorCompat(2131099707)
                it.gravity = -1
                it.padding = ViewUtils.dpToPx(10)
                it.text = f2.getString(2132017625)
                it.width = ViewUtils.dpToPx(230)
                it.isCancelable = false
                // Only a click on the tooltip writes the preference; showing the tooltip writes
                // nothing.
                it.onClick = {
                    ViewUtils.savePreference(AppConfig.dataStore, UserPreferenceKeys.tutorialLikesFeed, false)
                }
            }).show()
        } catch (e: Exception) {
        }
    }.launch(f.lifecycle)
}
