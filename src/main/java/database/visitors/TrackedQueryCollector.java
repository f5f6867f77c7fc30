/*
 * Collects tracked queries from an ImmutableTree walk into a list the caller passes in. For each
 * visited node it appends every TrackedQuery in that node's map, in the map's iteration order.
 */
package database.visitors;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.persistence.TrackedQuery;
import com.google.firebase.database.core.utilities.ImmutableTree;

import java.util.ArrayList;
import java.util.Map;

/** Adds every tracked query of a visited node to the list. */
public final class TrackedQueryCollector implements ImmutableTree.TreeVisitor<Map<String, TrackedQuery>, Void> {
  public final ArrayList<TrackedQuery> queries;

  public TrackedQueryCollector(ArrayList<TrackedQuery> queries) {
    this.queries = queries;
  }

  @Override
  public Void onNodeValue(Path path, Map<String, TrackedQuery> value, Void missingNode) {
    for (TrackedQuery query : value.values()) {
      queries.add(query);
    }
    // The Void result carries nothing; the shared list is the only output.
    return null;
  }
}
