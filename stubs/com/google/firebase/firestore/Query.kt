// Stand-in for Cloud Firestore's Query: filters, orders, cursors and limits evaluated over the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

internal data class QuerySpec(
    val collectionPath: String? = null,
    val collectionGroup: String? = null,
    val filters: List<QueryFilter> = emptyList(),
    val orders: List<Pair<String, Query.Direction>> = emptyList(),
    val limit: Long? = null,
    val startAfter: DocumentSnapshot? = null,
    val endBefore: DocumentSnapshot? = null
)

internal class QueryFilter(val field: String, val value: Any?, val inequality: Boolean) {
    fun matches(data: Map<String, Any?>): Boolean {
        val (present, actual) = FirestoreValues.lookup(data, field)
        if (!present) return false
        return if (inequality) {
            FirestoreValues.typeRank(actual) == FirestoreValues.typeRank(value) &&
                FirestoreValues.compare(actual, value) > 0
        } else {
            FirestoreValues.equal(actual, value)
        }
    }
}

open class Query internal constructor(val firestore: FirebaseFirestore, internal val spec: QuerySpec) {

    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query =
        with(spec.copy(filters = spec.filters + QueryFilter(field, FirestoreMemoryStore.normalize(value), false)))

    fun whereGreaterThan(field: String, value: Any): Query =
        with(spec.copy(filters = spec.filters + QueryFilter(field, FirestoreMemoryStore.normalize(value), true)))

    @JvmOverloads
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query {
        FirestorePaths.segmentsOfField(field)
        return with(spec.copy(orders = spec.orders + (field to direction)))
    }

    fun limit(limit: Long): Query {
        require(limit > 0) { "Invalid Query. Query limit ($limit) is invalid. Limit must be positive." }
        return with(spec.copy(limit = limit))
    }

    /** Starts after this document in the query's order. */
    fun startAfter(snapshot: DocumentSnapshot): Query = with(spec.copy(startAfter = cursor(snapshot)))

    /** Ends before this document in the query's order. */
    fun endBefore(snapshot: DocumentSnapshot): Query = with(spec.copy(endBefore = cursor(snapshot)))

    fun get(): Task<QuerySnapshot> = get(Source.DEFAULT)

    /**
     * The source is ignored, so CACHE reads the whole in-memory store too, and the task is already
     * complete on return, while the client's task completes later.
     */
    fun get(source: Source): Task<QuerySnapshot> = FirestoreTasks.run { QuerySnapshot(this, evaluate()) }

    private fun with(newSpec: QuerySpec) = Query(firestore, newSpec)

    private fun cursor(snapshot: DocumentSnapshot): DocumentSnapshot {
        require(snapshot.exists()) { "Can't use a DocumentSnapshot for a document that doesn't exist." }
        return snapshot
    }

    /** Explicit orders, led by the inequality field when none is given, then the document key. */
    private fun orders(): List<Pair<String, Direction>> {
        val inequality = spec.filters.firstOrNull { it.inequality }
        return if (spec.orders.isEmpty() && inequality != null) listOf(inequality.field to Direction.ASCENDING)
        else spec.orders
    }

    private fun compare(a: DocumentSnapshot, b: DocumentSnapshot, orders: List<Pair<String, Direction>>): Int {
        for ((field, direction) in orders) {
            val c = FirestoreValues.compare(a.get(field), b.get(field))
            if (c != 0) return if (direction == Direction.DESCENDING) -c else c
        }
        val key = FirestorePaths.comparator.compare(a.reference.path, b.reference.path)
        return if (orders.lastOrNull()?.second == Direction.DESCENDING) -key else key
    }

    private fun inScope(path: String): Boolean {
        val parent = FirestorePaths.parent(path) ?: return false
        return if (spec.collectionPath != null) parent == spec.collectionPath
        else FirestorePaths.lastSegment(parent) == spec.collectionGroup
    }

    private fun evaluate(): List<QueryDocumentSnapshot> {
        val orders = orders()
        val matches = FirestoreMemoryStore.documents(::inScope)
            .filter { (_, data) ->
                spec.filters.all { it.matches(data) } &&
                    orders.all { FirestoreValues.lookup(data, it.first).first }
            }
            .map { (path, data) -> QueryDocumentSnapshot(DocumentReference(firestore, path), data) }
            .sortedWith { a, b -> compare(a, b, orders) }
            .filter { doc ->
                (spec.startAfter == null || compare(doc, spec.startAfter, orders) > 0) &&
                    (spec.endBefore == null || compare(doc, spec.endBefore, orders) < 0)
            }
        return spec.limit?.let { matches.take(it.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()) } ?: matches
    }
}
