/*
 * Supplies complete children to a node filter from a write tree, a view cache and an optional
 * server node. Both lookups use the given server node as the base and fall back to the view
 * cache's server data when it is null, then let the write tree compute the answer over that base.
 */
package app.sorting;

import com.google.firebase.database.core.WriteTreeRef;
import com.google.firebase.database.core.view.CacheNode;
import com.google.firebase.database.core.view.ViewCache;
import com.google.firebase.database.core.view.filter.NodeFilter;
import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Index;
import com.google.firebase.database.snapshot.IndexedNode;
import com.google.firebase.database.snapshot.KeyIndex;
import com.google.firebase.database.snapshot.NamedNode;
import com.google.firebase.database.snapshot.Node;

public final class ViewChildSource implements NodeFilter.CompleteChildSource {
    public final WriteTreeRef writeTree;
    public final ViewCache viewCache;
    public final Node serverNode;

    public ViewChildSource(WriteTreeRef writeTreeRef, ViewCache viewCache, Node serverNode) {
        this.writeTree = writeTreeRef;
        this.viewCache = viewCache;
        this.serverNode = serverNode;
    }

    @Override
    public final NamedNode getChildAfterChild(
            Index index,
            NamedNode namedNode,
            boolean z
    ) {
        Node nodeToUse = serverNode;
        if (nodeToUse == null)
            nodeToUse = viewCache.getCompleteServerSnap();
        return writeTree.calcNextNodeAfterPost(nodeToUse, namedNode, z, index);
    }

    @Override
    public final Node getCompleteChild(ChildKey childKey) {
        ViewCache viewCache = this.viewCache;
        CacheNode eventCache = viewCache.getEventCache();
        // A child already complete in the event cache is returned directly, without asking the
        // write tree.
        if (eventCache.isCompleteForChild(childKey))
            return eventCache.getNode().getImmediateChild(childKey);

        Node nodeOrDefault = serverNode;
        // A supplied server node is wrapped as a key-indexed cache node with the flags true and
        // false; otherwise the view cache's server cache is used as is.
        CacheNode cacheNode = (nodeOrDefault != null) ? new CacheNode(
                IndexedNode.from(nodeOrDefault, KeyIndex.getInstance()),
                true,
                false
        ) : viewCache.getServerCache();
        return writeTree.calcCompleteChild(childKey, cacheNode);
    }
}
