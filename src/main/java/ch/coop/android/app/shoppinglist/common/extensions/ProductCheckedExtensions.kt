package ch.coop.android.app.shoppinglist.common.extensions

import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

/** A copy of the product with its checked state toggled. */
fun ShoppingListProduct.checked(): ShoppingListProduct = copy(checked = !checked)
