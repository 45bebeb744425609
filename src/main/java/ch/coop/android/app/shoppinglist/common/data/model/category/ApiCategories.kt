/*
 * Wraps a list of category records in one immutable value.
 */
package ch.coop.android.app.shoppinglist.common.data.model.category

data class ApiCategories(
	val categoryList: List<ApiCategory>
)
