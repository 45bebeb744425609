/*
 * Holds one text in German, English, French and Italian and parcels the four strings in that fixed
 * order.
 */
package ch.coop.android.app.shoppinglist.services.common.model

import android.os.Parcel
import android.os.Parcelable

data class TextModel(
        val de: String,
        val en: String,
        val fr: String,
        val it: String

) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * This de, en, fr, it order must match the reads in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(de)
        writeString(en)
        writeString(fr)
        writeString(it)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextModel> = object : Parcelable.Creator<TextModel> {
            override fun createFromParcel(source: Parcel): TextModel = source.run {
                // Each read is asserted non-null, so a parcel with a null string in any slot
                // throws NullPointerException here.
                TextModel(
                        de = readString()!!,
                        en = readString()!!,
                        fr = readString()!!,
                        it = readString()!!
                )
            }

            override fun newArray(size: Int): Array<TextModel?> = arrayOfNulls(size)
        }
    }
}
