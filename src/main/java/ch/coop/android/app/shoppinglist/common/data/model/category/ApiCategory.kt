/*
 * Describes one category; only imageName may be null, and name is a string map.
 */
package ch.coop.android.app.shoppinglist.common.data.model.category

data class ApiCategory(
	val categoryId: Int,
	val imageName: String?,
	val name: Map<String, String>,
	val popularityIndex: Int,
)
