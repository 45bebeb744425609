/*
 * Wipes local app data in a fixed order: it empties the cache, clears every database table, then
 * empties the databases and files directories.
 */
package ch.coop.android.app.shoppinglist.usecase.login

import android.content.Context

import kotlinx.coroutines.delay

import java.io.File

internal class LoginUseCaseImplDeleteDataClosure2(
    private val context: Context,
    private val impl: LoginUseCaseImpl
) : suspend () -> Unit {

    override suspend fun invoke() {
        val cacheDir = context.cacheDir
        val databasesDir = File(context.dataDir, "databases")
        val filesDir = File(context.dataDir, "files")

        impl.deleteDirectoryExcept(cacheDir, emptyList())
        impl.localDatabase.clearAllTables()
        // Leaves a half-second pause between clearing the tables and deleting the database files.
        delay(500L)
        impl.deleteDirectoryExcept(databasesDir, emptyList())
        // These two preference file names are passed as the exceptions, so they are kept while the
        // rest is deleted.
        impl.deleteDirectoryExcept(filesDir, listOf("inAppNotificationData.preferences_pb", "settings.preferences_pb"))
    }
}
