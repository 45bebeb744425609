package ch.coop.android.app.shoppinglist.services.common

import android.content.Context

/** The text for a callable function's error code (`details.code`, e.g. `invitations/user-is-already-participant`, or the status name). */
object ErrorMapper {

    /** The string resource `error_<code>` (non-alphanumerics as `_`, e.g. `error_invitations_user_is_already_participant`), else `generic_error`; null if neither exists. */
    fun getErrorMessage(code: String, context: Context): String? =
        listOf("error_" + code.lowercase().replace(Regex("[^a-z0-9]+"), "_"), "generic_error")
            .map { context.resources.getIdentifier(it, "string", context.packageName) }
            .firstOrNull { it != 0 }
            ?.let { context.getString(it) }
}
