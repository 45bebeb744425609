// Stand-in for awesome-app-rating (com.suddenh4x.ratingdialog, not served by the registry): a rating-dialog button's click callback.
package com.suddenh4x.ratingdialog.buttons

interface RateDialogClickListener {
    fun onClick()
}
