/*
 * Kinds of error an ErrorUiModel carries, parcelled by constant name.
 */
package ch.coop.android.app.shoppinglist.common.model.error

enum class ErrorType {
    noData,
    genearlError
}
