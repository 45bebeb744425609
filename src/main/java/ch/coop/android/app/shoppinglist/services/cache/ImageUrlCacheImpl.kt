package ch.coop.android.app.shoppinglist.services.cache

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import com.bumptech.glide.Glide
import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref
import com.bumptech.glide.signature.ObjectKey as CacheKey

class ImageUrlCacheImpl(private val database: LocalDatabase) : ImageUrlCache{

    /**
     * Load the given URL as an image into the ImageView.
     *
     * @param context - The Context used for loading the image.
     * @param view - The ImageView into which the image should be loaded.
     * @param url - The URL to load as an image.
     */
    override fun loadImage(context: Context?, view: ImageView?, url: String?) {

        // the signature key versions the cached images
        Glide
            .with(context!!)
            .load(url)
            .signature(CacheKey(1761552000))
            .into(view!!)
    }

    /**
     * Load the image of the given product into the ImageView.
     *
     * @param context - The Context used for loading the image.
     * @param view - The ImageView into which the image should be loaded.
     * @param product - The product whose image should be loaded.
     */
    override fun loadProductImage(
        context: Context?,
        view: ImageView?,
        product: ShoppingListProduct?,
    ) {

        val categoryName = Ref.ObjectRef<String>()

        val categoryId = product!!.categoryId
        // A categoryId of 999 skips the lookup and leaves categoryName null, so no category
        // fallback or thumbnail is used.
        if (categoryId != 999L) {
            // Blocks the calling thread until the query returns, so categoryName is set before the
            // requests below are built.
            runBlocking(Dispatchers.IO) {
                categoryName.element = database.getCategoriesDao().getImageNameByCategoryId(categoryId.toInt())
            }
        }

        var fileName: Uri? = null
        var imageName = product.imageName
        // Order of precedence: a remote product URL comes first. The category asset is used only
        // when the product has no image name, and after that the product's own asset. Otherwise
        // fileName stays null.
        if (product.coopProductImageUrl != null) {
            fileName = Uri.parse(product.coopProductImageUrl!!)
        } else if (categoryName.element != null && imageName.isBlank()) {
            imageName = categoryName.element!!
            fileName = Uri.parse("file:///android_asset/products/${imageName}.png")
        } else if (imageName.isNotBlank()) {
            fileName = Uri.parse("file:///android_asset/products/${imageName}.png")
        }

        // Thumbnail request for the category asset, with the placeholder drawable, shown until the
        // main image arrives.
        val thumbnail = Glide.with(context!!)
            .load(categoryName.element?.let { category ->
                Uri.parse("file:///android_asset/products/${category}.png") // fallback icon from the assets folder
            })
            .placeholder(R.drawable.placeholder)

        Glide.with(context)
            .load(fileName)
            .signature(CacheKey(1761552000))
            .thumbnail(thumbnail)
            .into(view!!)
    }

    /**
     * Uses the same signature as the load methods because it is part of the cache key. A different
     * value would make preloaded entries miss.
     */
    override fun preloadImage(context: Context?, url: String?) {
        Glide
            .with(context!!)
            .load(url)
            .signature(CacheKey(1761552000))
            .preload()
    }

}
