/*
 * A child source that knows no children: both lookups return null for every input, so callers get
 * neither a complete child nor a next child after any given one.
 */
package app.sorting;

import com.google.firebase.database.core.view.filter.NodeFilter;
import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Index;
import com.google.firebase.database.snapshot.NamedNode;
import com.google.firebase.database.snapshot.Node;

public final class NullChildSource implements NodeFilter.CompleteChildSource {
    @Override
    public final NamedNode getChildAfterChild(Index index, NamedNode namedNode, boolean z) {
        return null;
    }

    @Override
    public final Node getCompleteChild(ChildKey childKey) {
        return null;
    }
}
