package app.settings

import app.ui.clicks.SnackbarFactory
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.background.BackgroundView
import com.ixvevel.android.ui.screens.settings.BackgroundSettingsFragment

// The background page's refreshes after a pick, a blur and a reset: the preview reads the stored
// image again (no-ops once the page's view is gone).

private fun reloadPreview(fragment: BackgroundSettingsFragment) {
    fragment.view?.findViewById<BackgroundView>(R.id.background_view)?.loadBackground()
}

/** A picked image (photo picker): blur becomes available and the preview shows the image. */
fun reloadBackground(fragment: BackgroundSettingsFragment) {
    fragment.setBlurSettingsAvailable(true)
    reloadPreview(fragment)
}

/** A picked image (gallery intent): as with the photo picker. */
fun updateBackgroundUi(fragment: BackgroundSettingsFragment) = reloadBackground(fragment)

fun refreshBlurredUi(fragment: BackgroundSettingsFragment) = reloadPreview(fragment)

/** After a reset: the preview falls back to the theme colour and the page says so. */
fun showBackgroundRemoved(fragment: BackgroundSettingsFragment) {
    reloadPreview(fragment)
    fragment.view?.let { SnackbarFactory.make(it, R.string.background_removed).show() }
}
