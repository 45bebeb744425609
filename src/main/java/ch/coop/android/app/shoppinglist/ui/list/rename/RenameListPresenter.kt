package ch.coop.android.app.shoppinglist.ui.list.rename

import c2.ApiResult
import y2.LoggingPresenter

internal interface RenameListPresenter : LoggingPresenter {
    fun renameListWithId(id: String, name: String)
    fun isListNameValid(newName: String): ApiResult<Boolean>?
}
