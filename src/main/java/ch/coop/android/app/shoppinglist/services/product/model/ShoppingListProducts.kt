package ch.coop.android.app.shoppinglist.services.product.model

/** Products as a search, a list or a catalog hands them over. */
data class ShoppingListProducts(
    val products: MutableList<ShoppingListProduct> = mutableListOf()
)
