/*
 * While the owner is at least STARTED, collects a profile flow and sets the author name label on
 * the fragment. For a public profile, the current user's own photo shows a fixed string, with a
 * second string appended in parentheses when the profile is private. Anyone else's photo shows the
 * profile nickname, or a fallback string when the nickname is empty. A PermissionDeniedProfile
 * shows the second string alone, and null or any other profile type leaves the label unchanged.
 */
package feed.detail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.ads.yandex.AppConfig
import app.flow.ReadonlyValueFlow as ProfileFlow
import app.flow.internal.EmptyFlowCollector.EmptyFlowCollector
import app.likes2.CollectorAdapter
import com.ixvevel.android.domain.models.PermissionDeniedProfile
import com.ixvevel.android.domain.models.Profile
import java.util.Locale

private suspend fun collectProfileOnStart(
    lifecycleOwner: LifecycleOwner,
    receiver: ProfileFlow,
    receiver2: PhotoDetailFragment,
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        val f2: PhotoDetailFragment = receiver2
        receiver.collect(
            CollectorAdapter(EmptyFlowCollector) { profile ->
                if (profile != null) {
                    if (profile is Profile.Public) {
                        // The creator sees their own label, others see the creator's nickname.
                        if (f2.item.creator == AppConfig.currentUserId()) {
                            val text = if (!profile.isPrivate) {
                                f2.getString(2132017650)
                            } else {
                                val label = f2.getString(2132017650)
                                // Locale.ROOT makes the lowercasing give the same result whatever
                                // the device locale is.
                                val privateLabel = f2.getString(2132017194).lowercase(Locale.ROOT)
                                "$label ($privateLabel)"
                            }
                            f2.binding.authorName.text = text
                        } else {
                            var nickname: CharSequence = profile.nickname
                            // An empty nickname is replaced by a fallback string, so the label is
                            // never left blank for another user's photo.
                            if (nickname.length == 0) {
                                nickname = f2.getString(2132017517)
                            }
                            f2.binding.authorName.text = nickname
                        }
                    } else if (profile is PermissionDeniedProfile) {
                        f2.binding.authorName.text = f2.getString(2132017194)
                    }
                }
            }
        )
    }
}
