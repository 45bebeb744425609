package ch.coop.android.app.shoppinglist.services.product.model

/** A product whose attachment picture a duplicated list's product (`targetId`) takes over from `sourceId`. */
data class TransferAttachmentModel(val sourceId: String, val targetId: String)
