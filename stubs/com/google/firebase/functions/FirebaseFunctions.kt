// Stand-in for firebase-functions (not served by the registry): callable functions answered by the in-memory FunctionsBackend.
package com.google.firebase.functions

class FirebaseFunctions private constructor() {

    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    companion object {
        private val instances = mutableMapOf<String, FirebaseFunctions>()

        @JvmStatic
        @Synchronized
        fun getInstance(region: String): FirebaseFunctions = instances.getOrPut(region) { FirebaseFunctions() }
    }
}
