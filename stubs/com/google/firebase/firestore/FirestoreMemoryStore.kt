// Stand-in for Cloud Firestore's server: the in-memory documents that the client API and the backend stand-in share.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.util.Date
import java.util.TreeMap

/**
 * Documents by full path ("users/abc/photos/p1"), each an immutable map of fields. Writes store
 * normalised copies (Int as Long, Float as Double, Date as Timestamp), so reads never see later
 * changes.
 */
object FirestoreMemoryStore {
    private val documents = TreeMap<String, Map<String, Any?>>(FirestorePaths.comparator)

    @Synchronized
    fun get(path: String): Map<String, Any?>? = documents[path]

    /** Replaces the whole document. */
    @Synchronized
    fun set(path: String, data: Map<out String?, Any?>) {
        documents[FirestorePaths.documentPath(path)] = normalizeMap(data)
    }

    /**
     * Sets the given fields (dotted keys reach into nested maps) of an existing document; false
     * when there is no such document.
     */
    @Synchronized
    fun update(path: String, fields: Map<out String?, Any?>): Boolean {
        val current = documents[path] ?: return false
        var result = current
        for ((key, value) in fields) {
            requireNotNull(key) { "Field paths must not be null" }
            result = setField(result, FirestorePaths.segmentsOfField(key), normalize(value))
        }
        documents[path] = result
        return true
    }

    @Synchronized
    fun delete(path: String) {
        documents.remove(path)
    }

    /** Every document whose path passes the test, in key order. */
    @Synchronized
    fun documents(test: (String) -> Boolean): List<Pair<String, Map<String, Any?>>> =
        documents.entries.filter { test(it.key) }.map { it.key to it.value }

    @Synchronized
    fun clear() = documents.clear()

    private fun setField(map: Map<String, Any?>, field: List<String>, value: Any?): Map<String, Any?> {
        val copy = LinkedHashMap(map)
        if (field.size == 1) {
            copy[field[0]] = value
        } else {
            @Suppress("UNCHECKED_CAST")
            val inner = map[field[0]] as? Map<String, Any?> ?: emptyMap()
            copy[field[0]] = setField(inner, field.drop(1), value)
        }
        return copy
    }

    private fun normalizeMap(map: Map<*, *>): Map<String, Any?> {
        val result = LinkedHashMap<String, Any?>()
        for ((key, value) in map) {
            require(key is String) { "Field names must be strings, got $key" }
            result[key] = normalize(value)
        }
        return result
    }

    internal fun normalize(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is Long, is Double, is Timestamp, is GeoPoint, is DocumentReference -> value
        is Int, is Short, is Byte -> (value as Number).toLong()
        is Float -> value.toDouble()
        is Date -> Timestamp(value)
        is Map<*, *> -> normalizeMap(value)
        is List<*> -> value.map { normalize(it) }
        is Array<*> -> value.map { normalize(it) }
        else -> throw IllegalArgumentException("Unsupported type: ${value.javaClass.name}")
    }
}
