/*
 * A Comparator whose kind picks both the comparison rule and how source is read. Kind 0 orders
 * database changes by child key and node through the EventGenerator's index; kind 1 orders buttons
 * in a toggle group; kind 2 applies a list of Firestore orderings in turn; kind 3 compares two
 * entries by the value under one key; any other kind ranks objects with a Ranker and breaks ties
 * by class name. The list constructor builds kind 2 and checks the list first.
 */
package app.sorting;

import util.CoroutineUtilsKt;

import values.ValueStore;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.firebase.database.core.utilities.Utilities;
import com.google.firebase.database.core.view.Change;
import com.google.firebase.database.core.view.EventGenerator;
import com.google.firebase.database.snapshot.NamedNode;
import com.google.firebase.firestore.core.OrderBy;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.FieldPath;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import keys.SortKey;

import entries.Entry;

import ranking.Ranker;

public final class SortComparator implements Comparator {
    public final int kind;
    public final Object source;

    public SortComparator(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (kind) {
            case 0:
                Change a = (Change) o;
                Change b = (Change) o2;
                // Both changes must carry a child key; the assert fails when either is null,
                // before any NamedNode is built.
                Utilities.hardAssert(
                        (a.getChildKey() == null || b.getChildKey() == null) == false
                );
                NamedNode namedNodeA = new NamedNode(a.getChildKey(), a.getIndexedNode().getNode());
                NamedNode namedNodeB = new NamedNode(b.getChildKey(), b.getIndexedNode().getNode());
                return ((EventGenerator) source).index.compare(namedNodeA, namedNodeB);
            case 1:
                MaterialButton optionOne = (MaterialButton) o;
                MaterialButton optionTwo = (MaterialButton) o2;
                // Compares on p_2 first (false before true), then on pressed state, then on
                // position in the group; for two unpressed buttons with equal p_2 at indexes 1 and
                // 3 the result is negative.
                int booleanCompare = Boolean.valueOf(optionOne.p_2).compareTo(optionTwo.p_2);
                if (booleanCompare == 0) {
                    booleanCompare = Boolean.valueOf(optionOne.isPressed())
                            .compareTo(optionTwo.isPressed());
                    if (booleanCompare == 0) {
                        ViewGroup parentGroup =
                                (MaterialButtonToggleGroup) source;
                        booleanCompare = Integer.valueOf(
                                parentGroup.indexOfChild(optionOne)).compareTo(
                                        parentGroup.indexOfChild(optionTwo));
                    }
                }
                return booleanCompare;
            case 2:
                Document docA = (Document) o;
                Document docB = (Document) o2;
                for (Iterator<OrderBy> orderByIter =
                     ((List<OrderBy>) source).iterator(); orderByIter.hasNext(); ) {
                    // The first ordering that tells the documents apart decides; if all of them
                    // tie, the documents compare equal.
                    int compareResult = orderByIter.next().compare(docA, docB);
                    if (compareResult != 0)
                        return compareResult;
                }
                return 0;
            case 3:
                SortKey comparator = (SortKey) source;
                ValueStore lastMapped = ((Entry) o).values;
                ValueStore nearlyLastMapped = ((Entry) o2).values;
                Object keyLast = lastMapped.get(comparator.key);
                Object keyNearlyLast = nearlyLastMapped.get(comparator.key);
                // Both values under the key are cast to Long, so a stored value of another type
                // throws ClassCastException here.
                return CoroutineUtilsKt.compareValues((Long) keyLast, (Long) keyNearlyLast);
            default:
                Ranker dispatcher = (Ranker) source;
                // Lower rank sorts first: ranks 2 and 5 give -3, and class names are compared only
                // when ranks match.
                int dispatcherCompare = dispatcher.rankOf(o) - dispatcher.rankOf(o2);
                return dispatcherCompare == 0 ?
                        o.getClass().getName().compareTo(o2.getClass().getName()) : dispatcherCompare;
        }
    }

    // At least one of the orderings has to be on the document key.
    public SortComparator(List<OrderBy> orderBys) {
        this.kind = 2;
        // An empty list leaves the flag false and so always throws.
        Iterator<OrderBy> orderByIter = orderBys.iterator();
        boolean containsKey = false;
        while (orderByIter.hasNext()) {
            FieldPath fieldPath = orderByIter.next().getField();
            // Once a key ordering is seen the flag stays true while the loop reads the remaining
            // fields.
            if (containsKey || fieldPath.equals(FieldPath.KEY_PATH))
                containsKey = true;
        }
        if (!containsKey)
            throw new IllegalArgumentException("QueryComparator needs to have a key ordering");
        this.source = orderBys;
    }
}
