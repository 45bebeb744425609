/*
 * Contract between the rename dialog and its logic: checking a candidate list name and requesting
 * a rename by id.
 */
package ch.coop.android.app.shoppinglist.ui.list.rename

import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.common.presenter.LoggingPresenter

internal interface RenameListPresenter : LoggingPresenter {
    fun renameListWithId(id: String, name: String)
    fun isListNameValid(newName: String): ApiResult<Boolean>?
}
