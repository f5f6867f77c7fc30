package pages

import com.ixvevel.android.ui.screens.photo.PhotoViewerFragment

/** The pager's load-more action by kind: 2 loads the photo viewer's next page of photos. */
class PageFactoryCallback(private val owner: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 2) (owner as PhotoViewerFragment).viewModel.loadMore()
    }
}
