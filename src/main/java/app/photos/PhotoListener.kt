package app.photos

import com.ixvevel.android.ui.screens.profile.ProfileFragment

/** The profile grid's "load more" call: scrolling near the end loads the next page of photos. */
class PhotoListener(private val fragment: ProfileFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.loadProfile()
    }
}
