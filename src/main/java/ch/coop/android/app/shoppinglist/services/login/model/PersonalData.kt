/*
 * Holds a person's first and last name with a numeric title.
 */
package ch.coop.android.app.shoppinglist.services.login.model

data class PersonalData(
        val firstName: String,
        val lastName: String,
        val title: Int
)
