package ch.coop.android.app.shoppinglist.ui.products.refine

import android.text.InputFilter
import android.text.Spanned

/** Keeps a text within [max] characters; [exceeded] tells whether the last input went over the limit. */
class CharacterLimitFilter(private val max: Int, private val exceeded: (Boolean) -> Unit) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val keep = max - (dest.length - (dend - dstart))
        val over = keep < end - start
        exceeded(over)
        return when {
            !over -> null
            keep <= 0 -> ""
            else -> source.subSequence(start, start + keep)
        }
    }
}
