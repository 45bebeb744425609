/*
 * Builds the personal-data and settings parts of a UserData model from a Firestore user snapshot
 * by reading dotted field paths under "data". Missing name and display-name strings become empty
 * strings and a missing badge flag becomes false. Title, photo URL and category sort order stay
 * null when absent. A separate helper joins first and last name with a space and keeps at most the
 * first 128 characters, so "Anna" and "Meier" give "Anna Meier" (10 characters) unchanged.
 */
package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.common.model.generated.models.BadgeSettings
import ch.coop.android.app.shoppinglist.common.model.generated.models.GenericSettings
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserPersonalData
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserSettings
import com.google.firebase.firestore.DocumentSnapshot

// Helpers to extract fields from a user document.

internal fun displayName(firstName: String, lastName: String): String =
    "$firstName $lastName".substring(
        0,
        minOf(
            128,
            "$firstName$lastName".length + 1,
        ),
    )

internal fun parsePersonalData(document: DocumentSnapshot): UserPersonalData {
    val firstName = document.getString("data.personalData.firstName") ?: ""
    val lastName = document.getString("data.personalData.lastName") ?: ""
    // Firestore returns integers as Long; toInt keeps only the low 32 bits, so a title outside Int
    // range changes value.
    val title = document.getLong("data.personalData.title")?.toInt()
    // Taken as stored, so an absent field yields an empty string, not a name built from first and
    // last name.
    val displayName = document.getString("data.personalData.displayName") ?: ""
    val photoUrl = document.getString("data.personalData.photoURL")

    return UserPersonalData(
        firstName = firstName,
        lastName = lastName,
        displayName = displayName,
        title = title,
        photoURL = photoUrl,
    )
}

internal fun parseSettings(document: DocumentSnapshot): UserSettings {
    val categorySortOrder = document.get("data.settings.generic.categorySortOrder")
    val badgeEnabled = document.getBoolean("data.settings.badge.enabled") ?: false
    val shoppingListSettings = document.get("data.settings.badge.shoppingListSettings")

    return UserSettings(
        generic = GenericSettings(
            categorySortOrder = (categorySortOrder as List<*>?)?.map { (it as Number).toInt() },
        ),
        badge = BadgeSettings(
            enabled = badgeEnabled,
            shoppingListSettings = (shoppingListSettings as Map<String, Boolean>?).orEmpty(),
        ),
    )
}
