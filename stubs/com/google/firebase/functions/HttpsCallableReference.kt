// Stand-in for firebase-functions (not served by the registry): a callable function, run by FunctionsBackend off the calling thread.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class HttpsCallableReference internal constructor(private val name: String) {

    fun call(data: Any?): Task<HttpsCallableResult> {
        val source = TaskCompletionSource<HttpsCallableResult>()
        FunctionsBackend.executor.execute {
            try {
                source.setResult(HttpsCallableResult(FunctionsBackend.call(name, data)))
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }
}
