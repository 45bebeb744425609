/*
 * An image view that shows the empty-list placeholder right after construction, whichever
 * constructor is used. anyOf later replaces it with one drawable chosen at random from those it is
 * given.
 */
package ch.coop.android.app.shoppinglist.ui.list.platform

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import ch.coop.android.app.shoppinglist.R

class ShoppingListImageView : AppCompatImageView {
    constructor(context: Context) : super(context) {
        setEmptyListBackgroundPlaceholder()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setEmptyListBackgroundPlaceholder()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setEmptyListBackgroundPlaceholder()
    }

    /**
     * ids.random() throws NoSuchElementException when no ids are passed; each call picks on its
     * own, so repeated calls can pick the same image.
     */
    fun anyOf(@DrawableRes vararg ids: Int) {
        setImageResource(ids.random())
    }

    fun setEmptyListBackgroundPlaceholder() {
        setImageResource(R.drawable.empty_list_placeholder)
    }
}
