package app.store

import app.photos.SuperlikeLikesJob
import com.google.firebase.firestore.Query
import com.ixvevel.android.domain.models.ProfileLike
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Paging state of the super likes query: a page in flight, the end reached, the next page's query. */
class LikesState {
    var isLoading = false
    var isEnd = false
    var query: Query? = null
}

/** Pages the super likes the current user received; each getGalteRex() gives the next page. */
class GalteRexRepository {
    private val paging = LikesState()

    fun getGalteRex(): Flow<ProfileLike> = callbackFlow { SuperlikeLikesJob(paging).run(this) }
}
