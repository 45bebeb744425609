/*
 * Carries an error's optional title, required description and type for display, parcelled by hand:
 * writeToParcel writes three strings and Creator reads them back in the same order.
 */
package ch.coop.android.app.shoppinglist.common.model.error

import android.os.Parcel
import android.os.Parcelable

data class ErrorUiModel(
    val title: String? = null,
    val description: String,
    val errorType: ErrorType = ErrorType.genearlError
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorUiModel> = Creator()
    }

    class Creator : Parcelable.Creator<ErrorUiModel> {
        override fun createFromParcel(parcel: Parcel): ErrorUiModel {
            return ErrorUiModel(
                parcel.readString(),
                parcel.readString()!!,
                ErrorType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ErrorUiModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(title)
            writeString(description)
            writeString(errorType.name)
        }
    }
}
