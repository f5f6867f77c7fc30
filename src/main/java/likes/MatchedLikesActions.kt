package likes

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.viewModelScope
import app.likes.LikesAdapter
import app.likes2.LikeClickListener
import binding.MatchedLikesBinding
import com.ixvevel.android.ui.screens.matchedlikes.MatchedLikesActivity
import kotlinx.coroutines.launch

/**
 * The matched-likes screen's parts by kind: 0 makes its adapter (a tap opens that profile), 1
 * inflates its binding, 2 loads the next page; as a back callback (kind 3) it closes the screen.
 */
class MatchedLikesActions(
    private val activity: MatchedLikesActivity,
    private val kind: Int,
) : OnBackPressedCallback(true), () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> LikesAdapter().apply { onItemClick = LikeClickListener(activity, 0) }
        1 -> MatchedLikesBinding.inflate(activity.layoutInflater)
        2 -> activity.viewModel.viewModelScope.launch { activity.viewModel.loadPage() }
        else -> Unit
    }

    override fun handleOnBackPressed() {
        activity.finish()
    }
}
