/*
 * Handles the photo page's overflow menu items. It returns true for the two items it handles and
 * false for any other, so other menu handlers still get those.
 */
package feed.detail

import android.view.MenuItem
import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import app.photos.PhotoRepository
import com.ixvevel.android.Application
import com.ixvevel.android.R
import org.json.JSONObject

/** The photo overflow menu: delete one's own photo (deleteUserPhoto), report another's (reportPublication). */
internal fun PhotoDetailFragment.onOverflowItemClick(menuItem: MenuItem): Boolean {
    when (menuItem.itemId) {
        R.id.photoDelete -> PhotoRepository.deletePhoto(item.id)
        R.id.photoReport -> {
            ApiRequest().apply {
                action = "reportPublication"
                // The request carries the user's ID token, the creator's profile id and the photo
                // id. It is encoded by Application.encode before it is sent.
                body = Application.encode(JSONObject().put("token", AppConfig.getIdToken()).put("profile_id", item.creator)
                    .put("publication_type", "photo").put("publication_id", item.id).toString())
            }.send()
            // Besides the API request, the report also goes through PhotoRepository with the same
            // creator and photo.
            PhotoRepository.reportPublication(item.creator, item.id)
        }
        else -> return false
    }
    return true
}
