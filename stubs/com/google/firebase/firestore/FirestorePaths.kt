// Stand-in helper for Cloud Firestore: checks and splits document and collection paths.
package com.google.firebase.firestore

internal object FirestorePaths {
    fun segments(path: String): List<String> {
        val parts = path.split('/')
        // A leading or trailing slash fails here, while the Firestore client drops those empty
        // segments and rejects only "//".
        require(parts.none { it.isEmpty() }) { "Invalid path ($path). Paths must not contain // in them." }
        return parts
    }

    fun collectionPath(path: String): String {
        val parts = segments(path)
        require(parts.size % 2 == 1) {
            "Invalid collection reference. Collection references must have an odd number of segments, but $path has ${parts.size}"
        }
        return path
    }

    fun documentPath(path: String): String {
        val parts = segments(path)
        require(parts.size % 2 == 0) {
            "Invalid document reference. Document references must have an even number of segments, but $path has ${parts.size}"
        }
        return path
    }

    /** A field path such as "a.b" as its parts. */
    fun segmentsOfField(field: String): List<String> {
        val parts = field.split('.')
        // Unlike the Firestore client, '~', '*', '/', '[' and ']' are accepted in a field path
        // here.
        require(parts.none { it.isEmpty() }) { "Invalid field path ($field). Paths must not be empty, begin with '.', end with '.', or contain '..'" }
        return parts
    }

    fun parent(path: String): String? = path.substringBeforeLast('/', "").ifEmpty { null }

    fun lastSegment(path: String): String = path.substringAfterLast('/')

    /** Orders paths segment by segment, as document keys are ordered. */
    val comparator = Comparator<String> { a, b ->
        val x = a.split('/')
        val y = b.split('/')
        for (i in 0 until minOf(x.size, y.size)) {
            val c = x[i].compareTo(y[i])
            if (c != 0) return@Comparator c
        }
        x.size - y.size
    }
}
