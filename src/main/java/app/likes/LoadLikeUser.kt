/*
 * Fills one like card from the users/{uid} Firestore document, switching to the main thread for
 * view work. The avatar is loaded with coil, falling back to a lock drawable when empty, and the
 * nickname falls back to anonymous text. A missing document runs ImageLoadContinuation, and
 * PERMISSION_DENIED runs EmptyStateContinuation. Other Firestore errors are caught and nothing is
 * done.
 */
package app.likes

import coil.load
import com.google.firebase.Firebase
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.firestore
import com.ixvevel.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.view.ViewUtils.Companion.dpToPx
import com.ixvevel.android.Application.Companion.appContext

suspend fun LikesAdapter.loadLikeUser(uid: String, holder: ProgressHolder) {
    try {
        Firebase.firestore.collection("users").document(uid)
            .get()
            .await()
            ?.takeIf { it.exists() }
            ?.let { snapshot ->
                withContext(Dispatchers.Main.immediate) {
                    val avatars = snapshot.getString("avatar") ?: ""
                    // A missing or empty avatar field loads the lock drawable resource instead of
                    // a URL string.
                    val avatar = if (avatars.isEmpty()) R.drawable.lock else avatars
                    (holder.binding.imageView as android.widget.ImageView).load(avatar) {
                        size(itemWidth, dpToPx(320))
                        listener(RetryCallback(holder))
                    }
                    (holder.binding.titleText as android.widget.TextView).text =
                        (snapshot.getString("nickname") ?: "").ifEmpty { appContext.getString(R.string.anonymous) }
                }
            } ?: withContext(Dispatchers.Main.immediate) {
            // Reached only when the snapshot is null or the document does not exist.
            app.likes.ImageLoadContinuation(holder, null).invokeSuspend(Unit)
        }
    } catch (e: FirebaseFirestoreException) {
        if (e.code == FirebaseFirestoreException.Code.PERMISSION_DENIED)
            withContext(Dispatchers.Main.immediate) { app.likes.EmptyStateContinuation(holder, null).invokeSuspend(Unit) }
    }
}
