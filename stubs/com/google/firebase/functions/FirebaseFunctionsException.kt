// Stand-in for firebase-functions (not served by the registry): a callable function's error with its code and details.
package com.google.firebase.functions

import com.google.firebase.FirebaseException

class FirebaseFunctionsException(
    message: String,
    val code: Code,
    val details: Any?,
    cause: Throwable? = null,
) : FirebaseException(message) {

    init {
        cause?.let { initCause(it) }
    }

    enum class Code {
        INVALID_ARGUMENT,
        NOT_FOUND,
        ALREADY_EXISTS,
        PERMISSION_DENIED,
        RESOURCE_EXHAUSTED,
        FAILED_PRECONDITION,
        INTERNAL,
        UNAUTHENTICATED,
    }
}
