/*
 * Binds an inflated feed layout into a FragmentFeedBinding by locating its pager and progress view
 * by ID. The shared INSTANCE exposes this as a one-argument function reference to
 * FragmentFeedBinding.bind. The root view must be a ConstraintLayout, or the cast throws
 * ClassCastException before any lookup runs.
 */
package feed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.ixvevel.android.ui.components.ProgressView
import com.ixvevel.android.databinding.FragmentFeedBinding
import kotlin.jvm.internal.FunctionReferenceImpl
import androidx.viewbinding.ViewBindings as ViewBindingUtils

class FeedBinder(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? {
        val view = p0 as View
        val layout = view as ConstraintLayout
        // id always holds the ID of the lookup in progress, so when a child is missing the
        // exception names that view's resource, and it names the pager if both are absent.
        var id = 2131362129
        val pager = ViewBindingUtils.findChildViewById(view, 2131362129) as ViewPager2?
        if (pager != null) {
            id = 2131362410
            val progressView = ViewBindingUtils.findChildViewById(view, 2131362410) as ProgressView?
            if (progressView != null) {
                return FragmentFeedBinding(layout, pager, progressView)
            }
        }
        // Reached only when one of the two lookups returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    companion object {
        /**
         * Arity 1 and the JVM signature describe bind taking a View and returning
         * FragmentFeedBinding.
         */
        @JvmField
        val INSTANCE = FeedBinder(
            1,
            FragmentFeedBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/ixvevel/android/databinding/FragmentFeedBinding;",
            0
        )
    }
}
