// Stand-in helper for Cloud Firestore's toObject: maps document fields onto model classes by reflection.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Date

/**
 * Builds the class with its no-argument constructor, then sets each property found in the data.
 * A property's stored name is its @PropertyName (on the field, getter or setter), else its field
 * name; a @DocumentId property gets the document id. Properties missing from the data, or stored
 * as null, keep their defaults.
 */
internal object FirestoreObjectMapper {

    fun <T> toObject(data: Map<String, Any?>, type: Class<T>, documentId: String?): T {
        val constructor = try {
            type.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Could not deserialize object. Class ${type.name} does not define a no-argument constructor.")
        }
        constructor.isAccessible = true
        val instance: Any = constructor.newInstance()!!
        var current: Class<*>? = type
        while (current != null && current != Any::class.java) {
            for (field in current.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.isSynthetic) continue
                val getter = accessor(type, field, getter = true)
                val setter = accessor(type, field, getter = false)
                val annotated = listOfNotNull(field, getter, setter)
                if (annotated.any { it.isAnnotationPresent(DocumentId::class.java) }) {
                    if (documentId != null) assign(instance, field, setter, documentId)
                    continue
                }
                val name = annotated.firstNotNullOfOrNull { it.getAnnotation(PropertyName::class.java)?.value }
                    ?: field.name
                // A field stored as null keeps its default here, while Firestore's mapper sets
                // such a property to null.
                val value = data[name] ?: continue
                assign(instance, field, setter, convert(value, field.genericType, name))
            }
            current = current.superclass
        }
        @Suppress("UNCHECKED_CAST")
        return instance as T
    }

    /** getX/isX (or the field's own "isX" name) for a getter; setX for a setter, on the class or its parents. */
    private fun accessor(type: Class<*>, field: Field, getter: Boolean): Method? {
        val name = field.name
        val bare = if (name.startsWith("is") && name.length > 2 && name[2].isUpperCase()) name.substring(2) else name
        val capital = bare.replaceFirstChar { it.uppercaseChar() }
        val candidates = if (getter) listOf("get$capital", "is$capital", name) else listOf("set$capital")
        var current: Class<*>? = type
        while (current != null && current != Any::class.java) {
            for (method in current.declaredMethods) {
                if (method.name !in candidates || Modifier.isStatic(method.modifiers)) continue
                if (getter && method.parameterCount == 0) return method
                if (!getter && method.parameterCount == 1) return method
            }
            current = current.superclass
        }
        return null
    }

    private fun assign(instance: Any, field: Field, setter: Method?, value: Any?) {
        if (setter != null) {
            setter.isAccessible = true
            setter.invoke(instance, value)
        } else {
            field.isAccessible = true
            field.set(instance, value)
        }
    }

    private fun convert(value: Any, type: Type, name: String): Any {
        val raw = when (type) {
            is Class<*> -> type
            is ParameterizedType -> type.rawType as Class<*>
            else -> return value
        }
        fun fail(): Nothing =
            throw RuntimeException("Could not deserialize object. Failed to convert value of type ${value.javaClass.name} to ${raw.name} (found in field '$name')")
        return when {
            raw == String::class.java -> value as? String ?: fail()
            raw == java.lang.Long.TYPE || raw == java.lang.Long::class.java -> (value as? Number ?: fail()).toLong()
            // A Long outside the Int range wraps silently here, where Firestore's mapper throws an
            // out-of-range error.
            raw == Integer.TYPE || raw == Integer::class.java -> (value as? Number ?: fail()).toInt()
            raw == java.lang.Double.TYPE || raw == java.lang.Double::class.java -> (value as? Number ?: fail()).toDouble()
            raw == java.lang.Float.TYPE || raw == java.lang.Float::class.java -> (value as? Number ?: fail()).toFloat()
            raw == java.lang.Boolean.TYPE || raw == java.lang.Boolean::class.java -> value as? Boolean ?: fail()
            raw == Timestamp::class.java -> value as? Timestamp ?: fail()
            raw == Date::class.java -> (value as? Timestamp ?: fail()).toDate()
            raw == GeoPoint::class.java -> value as? GeoPoint ?: fail()
            raw == DocumentReference::class.java -> value as? DocumentReference ?: fail()
            // Constants are matched by their plain name only, so a @PropertyName on an enum
            // constant is ignored, unlike Firestore's mapper.
            raw.isEnum -> raw.enumConstants.firstOrNull { (it as Enum<*>).name == value } ?: fail()
            List::class.java.isAssignableFrom(raw) -> {
                val element = (type as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
                (value as? List<*> ?: fail()).map { item -> item?.let { convert(it, element, name) } }
            }
            // Map values are passed through without conversion, so a Map<String, Int> ends up
            // holding Long values, whereas Firestore's mapper converts each value to the declared
            // type.
            Map::class.java.isAssignableFrom(raw) -> value as? Map<*, *> ?: fail()
            raw == Any::class.java -> value
            else -> {
                @Suppress("UNCHECKED_CAST")
                toObject(value as? Map<String, Any?> ?: fail(), raw, null)
            }
        }
    }
}
