/*
 * Checks that a ShoppingListProduct written to a Parcel and read back through CREATOR equals the
 * original, with a null searchResultCriteria, a Date and a listId among its fields.
 */
package ch.coop.android.app.shoppinglist.services.product.model

import android.os.Parcel
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShoppingListProductTest {

    @Test
    fun survivesTheParcel() {
        val product = ShoppingListProduct(
            owner = null, documentId = "d1", categoryId = 4, popularityIndex = 2, productId = "p1",
            imageName = "milk", name = TextModel("Milch", "Milk", "Lait", "Latte"),
            synonym = TextModel("", "", "", ""), keywords = TextModel("", "", "", ""),
            checked = true, lastModified = Date(1000), searchResultCriteria = null,
            listId = "l1", source = ProductSource.user
        )
        val parcel = Parcel.obtain()
        product.writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so it is rewound to zero before createFromParcel
        // reads from the start.
        parcel.setDataPosition(0)

        assertEquals(product, ShoppingListProduct.CREATOR.createFromParcel(parcel))
    }
}
