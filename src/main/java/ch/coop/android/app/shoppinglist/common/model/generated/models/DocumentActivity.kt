/*
 * Records who last modified a document and from which DocumentSource; lastModifiedAt is a nullable
 * Date defaulting to null.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import java.util.Date
import com.google.gson.annotations.SerializedName

data class DocumentActivity(
    @SerializedName("lastModifiedBy")
    val lastModifiedBy: String,
    @SerializedName("source")
    val source: DocumentSource,
    @SerializedName("lastModifiedAt")
    val lastModifiedAt: Date? = null
)
