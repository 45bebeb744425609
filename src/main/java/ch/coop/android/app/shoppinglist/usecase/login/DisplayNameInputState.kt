/*
 * Lists the three outcomes of checking a display name input.
 */
package ch.coop.android.app.shoppinglist.usecase.login

enum class DisplayNameInputState {
    FIELD_IS_REQUIRED,
    MAX_LENGTH_REACHED,
    VALID_INPUT
}
