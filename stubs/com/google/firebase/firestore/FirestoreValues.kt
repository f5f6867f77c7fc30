// Stand-in helper for Cloud Firestore: reads field paths and orders stored values the way queries compare them.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

internal object FirestoreValues {
    /** The value at a dotted field path, or null when any part is missing. */
    fun fieldValue(data: Map<String, Any?>, field: String): Any? = lookup(data, field).second

    /** Whether the field is present (a stored null counts as present), and its value. */
    fun lookup(data: Map<String, Any?>, field: String): Pair<Boolean, Any?> {
        var current: Any? = data
        for (part in FirestorePaths.segmentsOfField(field)) {
            val map = current as? Map<*, *> ?: return false to null
            if (!map.containsKey(part)) return false to null
            current = map[part]
        }
        return true to current
    }

    /** Type order: null, booleans, numbers, timestamps, strings, references, geo points, arrays, maps. */
    fun typeRank(value: Any?): Int = when (value) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is Timestamp -> 3
        is String -> 4
        is DocumentReference -> 5
        is GeoPoint -> 6
        is List<*> -> 7
        is Map<*, *> -> 8
        else -> 9
    }

    fun compare(a: Any?, b: Any?): Int {
        val rank = typeRank(a).compareTo(typeRank(b))
        if (rank != 0) return rank
        return when (a) {
            null -> 0
            is Boolean -> a.compareTo(b as Boolean)
            is Number -> compareNumbers(a, b as Number)
            is Timestamp -> a.compareTo(b as Timestamp)
            is String -> a.compareTo(b as String)
            is DocumentReference -> FirestorePaths.comparator.compare(a.path, (b as DocumentReference).path)
            is GeoPoint -> a.compareTo(b as GeoPoint)
            is List<*> -> {
                val other = b as List<*>
                for (i in 0 until minOf(a.size, other.size)) {
                    val c = compare(a[i], other[i])
                    if (c != 0) return c
                }
                a.size.compareTo(other.size)
            }
            is Map<*, *> -> {
                val x = a.entries.sortedBy { it.key as String }
                val y = (b as Map<*, *>).entries.sortedBy { it.key as String }
                for (i in 0 until minOf(x.size, y.size)) {
                    val k = (x[i].key as String).compareTo(y[i].key as String)
                    if (k != 0) return k
                    val c = compare(x[i].value, y[i].value)
                    if (c != 0) return c
                }
                x.size.compareTo(y.size)
            }
            else -> 0
        }
    }

    fun equal(a: Any?, b: Any?): Boolean = typeRank(a) == typeRank(b) && compare(a, b) == 0

    private fun compareNumbers(a: Number, b: Number): Int =
        if (a is Long && b is Long) a.compareTo(b) else a.toDouble().compareTo(b.toDouble())
}
