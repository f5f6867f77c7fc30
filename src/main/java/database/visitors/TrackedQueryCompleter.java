/*
 * Marks tracked queries complete during an ImmutableTree walk. For each visited node it checks
 * every query in the node's map. Each query that is not yet complete is saved through the
 * TrackedQueryManager in the form setComplete returns.
 */
package database.visitors;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.persistence.TrackedQuery;
import com.google.firebase.database.core.persistence.TrackedQueryManager;
import com.google.firebase.database.core.utilities.ImmutableTree;

import java.util.Map;

public final class TrackedQueryCompleter implements ImmutableTree.TreeVisitor<Map<String, TrackedQuery>, Void> {
  public final TrackedQueryManager trackedQueryManager;

  public TrackedQueryCompleter(TrackedQueryManager trackedQueryManager) {
    this.trackedQueryManager = trackedQueryManager;
  }

  @Override
  public Void onNodeValue(Path path, Map<String, TrackedQuery> value, Void missingNode) {
    for (TrackedQuery trackedQuery : value.values()) {
      // Queries that are already complete are skipped, so saveTrackedQuery runs only when a
      // query's state changes.
      if (!trackedQuery.complete) {
        trackedQueryManager.saveTrackedQuery(trackedQuery.setComplete());
      }
    }
    return null;
  }
}
