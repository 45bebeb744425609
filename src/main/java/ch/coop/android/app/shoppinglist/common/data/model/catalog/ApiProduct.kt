/*
 * Describes one product; owner, brands and imageName may be null, while every other field,
 * including the keywords, name and synonyms string maps, is required.
 */
package ch.coop.android.app.shoppinglist.common.data.model.catalog

@SuppressWarnings("ConstructorParameterNaming")
data class ApiProduct(
	val owner: String?,
	val brands: String?,
	val categoryId: Long,
	val imageName: String?,
	val keywords: Map<String, String>,
	val name: Map<String, String>,
	val popularityIndex: Long,
	val productId: String,
	val source: String,
	val synonyms: Map<String, String>,
	val type: String
)
