/*
 * Holds a catalog as one immutable list of product records.
 */
package ch.coop.android.app.shoppinglist.common.data.model.catalog

data class ApiCatalog(val productList: List<ApiProduct>)
