// Stand-in for Cloud Firestore's FirebaseFirestoreException with its status Code.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { NOT_FOUND, PERMISSION_DENIED, UNAVAILABLE }
}
