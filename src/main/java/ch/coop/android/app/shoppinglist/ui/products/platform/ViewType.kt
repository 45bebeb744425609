/*
 * Layout modes; preferences store them by ordinal, so order matters.
 */
package ch.coop.android.app.shoppinglist.ui.products.platform

enum class ViewType {
    TILE,
    LIST,
    TILE_GROUPED,
    LIST_GROUPED,
}
