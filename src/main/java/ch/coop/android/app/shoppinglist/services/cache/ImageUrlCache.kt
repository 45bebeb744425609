package ch.coop.android.app.shoppinglist.services.cache

import android.content.Context
import android.widget.ImageView
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

/** Loads remote and product images into views, cached by Glide. */
interface ImageUrlCache {
    fun loadImage(context: Context?, view: ImageView?, url: String?)

    fun loadProductImage(context: Context?, view: ImageView?, product: ShoppingListProduct?)

    fun preloadImage(context: Context?, url: String?)
}
