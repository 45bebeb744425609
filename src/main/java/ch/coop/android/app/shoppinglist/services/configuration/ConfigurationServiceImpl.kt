/*
 * Fetches the list of deprecated Android app versions from the Firestore collection
 * v2_deprecatedAppVersions and reports it through a ResultCallback. The callback object is given
 * to the caller before the query starts, and the completion listener later fills it via
 * deliverDeprecatedVersions.
 */
package ch.coop.android.app.shoppinglist.services.configuration

import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.common.extensions.safeVoidCallWithContext
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.services.configuration.ConfigurationService
import com.google.firebase.firestore.ktx.firestore
import kotlinx.coroutines.Dispatchers
import ch.coop.android.app.shoppinglist.common.log.AppLogger

class ConfigurationServiceImpl : ConfigurationService {

    override suspend fun loadDeprecatedAppVersions(callback: (ResultCallback<List<String>?>) -> Unit) {
        safeVoidCallWithContext(Dispatchers.IO) {
            val resultCallback: ResultCallback<List<String>?> = ResultCallback.create()
            // Handing over the callback first lets the caller attach handlers before the
            // asynchronous result can arrive.
            callback(resultCallback)
            Firebase.firestore.collection("v2_deprecatedAppVersions")
                    .get()
                    .addOnCompleteListener { deliverDeprecatedVersions(resultCallback, it) }
        }
    }

    private fun deliverDeprecatedVersions(callback: ResultCallback<List<String>?>, resultTask: Task<QuerySnapshot>) {
        if (resultTask.isSuccessful) {

            val deprecatedAppVersions = try {
                // Reads androidVersions from the first document. An empty snapshot or a non-list
                // field throws, is caught, and is delivered as a successful null.
                resultTask.result?.documents?.get(0)?.data?.get("androidVersions") as List<String>?
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
                null
            }
            callback.onSuccess(deprecatedAppVersions)
        } else {
            callback.onFailure(resultTask.exception)
        }
    }
}
