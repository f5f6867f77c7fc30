/*
 * Inflates activity_matched_likes with no parent and looks up its toolbar, scroll view, list,
 * empty text and progress view once, in the constructor; callers only read the final fields and
 * the root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvevel.android.R;
import com.ixvevel.android.ui.components.ProgressView;

/** Views of activity_matched_likes that MatchedLikesActivity uses. */
public final class MatchedLikesBinding implements ViewBinding {

    public final View root;
    public final Toolbar toolbar;
    public final NestedScrollView scrollView;
    public final RecyclerView recyclerView;
    public final TextView emptyView;
    public final ProgressView progressBar;

    private MatchedLikesBinding(View root) {
        this.root = root;
        // The field names differ from the layout ids (matchedLikesToolbar, likes_*), and
        // findViewById gives null for an id the layout lacks, so a renamed id leaves that field
        // null instead of failing here.
        this.toolbar = root.findViewById(R.id.matchedLikesToolbar);
        this.scrollView = root.findViewById(R.id.likes_scroll_view);
        this.recyclerView = root.findViewById(R.id.likes_recycler_view);
        this.emptyView = root.findViewById(R.id.likes_empty_view);
        this.progressBar = root.findViewById(R.id.likes_progress);
    }

    public static MatchedLikesBinding inflate(LayoutInflater inflater) {
        return new MatchedLikesBinding(inflater.inflate(R.layout.activity_matched_likes, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
