/*
 * Bundles optional debug entries, a list of recipe products and an attempts-left record into one
 * Parcelable. writeToParcel writes the parts in a fixed order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Each element parcels itself through
 * its own type's writeToParcel and CREATOR.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products.model

import android.os.Parcel
import android.os.Parcelable
import ch.coop.android.app.shoppinglist.services.recipe.model.RecipeProduct

data class ScannedUiModel(
    val debugData: List<ScannedUiModelDebugData>?,
    val scannedData: List<RecipeProduct>,
    val attemptsLeft: ScannedAiAttemptsLeft,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScannedUiModel> = object : Parcelable.Creator<ScannedUiModel> {
            override fun createFromParcel(`in`: Parcel): ScannedUiModel {
                return ScannedUiModel(`in`)
            }

            override fun newArray(size: Int): Array<ScannedUiModel?> {
                return arrayOfNulls<ScannedUiModel>(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0 or 1 tells null apart from a list. Null writes only 0, while an empty list
        // writes 1 and then a size of 0.
        if (debugData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(debugData.size)
            debugData.forEach { it.writeToParcel(dest, flags) }
        }
        // The product list is prefixed by its length. For example, size 2 is followed by two
        // products, and the reader loops twice.
        dest.writeInt(scannedData.size)
        scannedData.forEach { it.writeToParcel(dest, flags) }
        // This is written last with no marker, so it must also be read last.
        attemptsLeft.writeToParcel(dest, flags)
    }

    private constructor(source: Parcel) : this(
        if (source.readInt() == 0) null
        else (0 until source.readInt()).map {
            ScannedUiModelDebugData.CREATOR.createFromParcel(source)
        },
        (0 until source.readInt()).map {
            RecipeProduct.CREATOR.createFromParcel(source)
        },
        ScannedAiAttemptsLeft.CREATOR.createFromParcel(source)
    )
}
