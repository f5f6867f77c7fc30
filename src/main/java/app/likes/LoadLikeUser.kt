package app.likes

import coil.load
import com.google.firebase.Firebase
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.firestore
import com.ixvevel.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * Loads the user document for one like card. Only the view updates run on the main thread. A
 * missing document runs ImageLoadContinuation, PERMISSION_DENIED runs EmptyStateContinuation, and
 * other Firestore errors are swallowed.
 */
suspend fun LikesAdapter.loadLikeUser(uid: String, holder: ProgressHolder) {
    try {
        Firebase.firestore.collection("users").document(uid)
            .get()
            .await()
            ?.takeIf { it.exists() }
            ?.let { snapshot ->
                withContext(Dispatchers.Main.immediate) {
                    val avatars = snapshot.getString("avatar") ?: ""
                    // A missing or empty avatar falls back to the lock drawable.
                    val avatar = if (avatars.isEmpty()) R.drawable.lock else avatars
                    holder.binding.imageView.load(avatar) {
                        // Requests the same size the card is laid out at in onCreateViewHolder.
                        size(itemWidth, dpToPx(320))
                        listener(RetryCallback(holder))
                    }
                    holder.binding.titleText.text =
                        (snapshot.getString("nickname") ?: "").ifEmpty { appContext.getString(R.string.anonymous) }
                }
            } ?: withContext(Dispatchers.Main.immediate) {
            app.likes.ImageLoadContinuation()
        }
    } catch (e: FirebaseFirestoreException) {
        if (e.code == FirebaseFirestoreException.Code.PERMISSION_DENIED)
            withContext(Dispatchers.Main.immediate) { app.likes.EmptyStateContinuation() }
    }
}
