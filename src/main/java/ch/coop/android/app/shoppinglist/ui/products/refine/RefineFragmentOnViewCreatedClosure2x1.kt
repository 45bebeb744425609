/*
 * Passes the id of the selected list item to setPendingTextOf. When item or selectedListItem is
 * null, the id passed is null.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import ch.coop.android.app.shoppinglist.ui.list.model.UpdateListUiModel

internal class RefineFragmentOnViewCreatedClosure2x1(
    private val fragment: RefineFragment
) : suspend (UpdateListUiModel?) -> Unit {
    override suspend fun invoke(item: UpdateListUiModel?) {
        // run is called on the nullable id, so null still reaches setPendingTextOf rather than
        // being skipped.
        item?.selectedListItem?.id.run {
            fragment.setPendingTextOf(this)
        }
    }
}
