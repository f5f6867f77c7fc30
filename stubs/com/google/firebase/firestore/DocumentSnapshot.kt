// Stand-in for Cloud Firestore's DocumentSnapshot: one document's fields as read from the in-memory store.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

open class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    private val fields: Map<String, Any?>?
) {
    val id: String
        get() = reference.id

    open val data: Map<String, Any?>?
        get() = fields

    fun exists(): Boolean = fields != null

    /** The value at a field path such as "a.b", or null. */
    fun get(field: String): Any? = fields?.let { FirestoreValues.fieldValue(it, field) }

    fun getString(field: String): String? = typed(field, String::class.java)

    fun getLong(field: String): Long? = typed(field, Number::class.java)?.toLong()

    fun getBoolean(field: String): Boolean? = typed(field, java.lang.Boolean::class.java) as Boolean?

    fun getTimestamp(field: String): Timestamp? = typed(field, Timestamp::class.java)

    /** The document mapped onto a model class, or null when the document does not exist. */
    open fun <T> toObject(valueType: Class<T>): T? =
        fields?.let { FirestoreObjectMapper.toObject(it, valueType, id) }

    private fun <T> typed(field: String, type: Class<T>): T? {
        val value = get(field) ?: return null
        if (!type.isInstance(value)) {
            throw RuntimeException("Field '$field' is not a ${type.name}")
        }
        return type.cast(value)
    }
}

/** A document that a query returned: it always exists. */
class QueryDocumentSnapshot internal constructor(reference: DocumentReference, fields: Map<String, Any?>) :
    DocumentSnapshot(reference, fields) {
    override val data: Map<String, Any?>
        get() = super.data!!

    /** Never null here: the document exists. */
    override fun <T> toObject(valueType: Class<T>): T = super.toObject(valueType)!!
}
