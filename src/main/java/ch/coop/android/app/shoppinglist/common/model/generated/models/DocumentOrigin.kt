/*
 * Records who created a document and from which DocumentSource; createdAt is a nullable Date
 * defaulting to null.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import java.util.Date
import com.google.gson.annotations.SerializedName

data class DocumentOrigin(
    @SerializedName("createdBy")
    val createdBy: String,
    @SerializedName("source")
    val source: DocumentSource,
    @SerializedName("createdAt")
    val createdAt: Date? = null
)
