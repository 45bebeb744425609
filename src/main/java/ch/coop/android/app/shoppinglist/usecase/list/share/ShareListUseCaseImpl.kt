/*
 * Passes invitation lookups, share-code requests and invitation acceptance through to the
 * share-list service. It keeps a pending invitation value in a DataStore under one string key.
 * buildShareIntent fetches a share code, builds a message with one or two links depending on a
 * Remote Config flag, and wraps a send intent in a chooser.
 */
package ch.coop.android.app.shoppinglist.usecase.list.share

import android.content.Context
import android.content.Intent
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.safeResultWithContext
import ch.coop.android.app.shoppinglist.services.share.model.InvitationDetailsModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.services.share.ShareListService

class ShareListUseCaseImpl(
    private val shareListService: ShareListService,
    private val preferences: DataStore<Preferences>
) : ShareListUseCase {

    /**
     * getInvitationLink, setInvitationStatus and clearInvitation all share this one key.
     */
    private val invitationLinkKey = stringPreferencesKey("invitation_link")

    override suspend fun getInvitationDetails(url: String): ApiResult<InvitationDetailsModel> {
        return shareListService.getInvitationDetails(url)
    }

    /**
     * Builds a chooser intent that shares the invitation link of the given list.
     */
    override suspend fun buildShareIntent(listId: String, context: Context): ApiResult<Intent> = safeResultWithContext(Dispatchers.IO) {
        val invitationCodeResult = loadInvitationCode(listId)
        // A failed result and a success with null data both abort. If the result carries no error,
        // an IllegalStateException is thrown instead.
        if (!invitationCodeResult.isSuccess() || invitationCodeResult.data() == null) {
            throw invitationCodeResult.error() ?: IllegalStateException("Result is failed, but no exception is provided")
        }
        val invitationCode = invitationCodeResult.data()!!
        val weneedLink = "https://app.shoppinglist.example?code=" + invitationCode

        // When the flag is true, both links are put into the template. Otherwise the single-link
        // text, a newline and the link are joined.
        val emailMessage = if (FirebaseRemoteConfig.getInstance().getBoolean("share_coop_link")) {
            // The language comes from the stored preference, with the app's string resource as the
            // default. The second fallback below also covers a stored null.
            val lang = context.getSharedPreferences("registrationTokenPreferences", Context.MODE_PRIVATE)
                .getString("preferred_language", context.getString(R.string.app_chosen_language))
            // For example, lang "de" and code "ABC" replace the [lang] and [code] placeholders.
            val coopLink = "https://www.retailer.example/[lang]/share-list/invitation/accept/[code]"
                .replace("[lang]", lang ?: context.getString(R.string.app_chosen_language))
                .replace("[code]", invitationCode)
            context.getString(R.string.share_text_invitemessage)
                .replace("{weneed_link}", weneedLink)
                .replace("{coop_link}", coopLink)
        } else {
            context.getString(R.string.share_text_invitemessage_single_link) + "\n" + weneedLink
        }
        Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, emailMessage)
            putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_text_emailsubject))
            type = "text/plain"
        }.let {
            // A null title leaves the chooser with the system's default title.
            Intent.createChooser(it, null)
        }
    }

    suspend fun loadInvitationCode(listId: String): ApiResult<String> {
        return shareListService.getShareCode(listId)
    }

    override suspend fun getInvitationLink(): String? {
        // Takes the current snapshot. The result is null if the key was never written.
        return preferences.data.first()[invitationLinkKey]
    }

    override suspend fun clearInvitation() {
        // Writes an empty string rather than removing the key, so getInvitationLink then returns
        // "" and not null.
        preferences.edit { it[invitationLinkKey] = "" }
    }

    override suspend fun acceptInvitation(url: String): ApiResult<Unit> {
        return shareListService.acceptInvitation(url)
    }

    override suspend fun setInvitationStatus(status: String) {
        // Writes the status under the link's key, which replaces any stored link.
        preferences.edit { it[invitationLinkKey] = status }
    }
}
