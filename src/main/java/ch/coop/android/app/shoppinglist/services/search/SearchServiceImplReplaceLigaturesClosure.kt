package ch.coop.android.app.shoppinglist.services.search

import pg.d_2

internal class SearchServiceImplReplaceLigaturesClosure(private val fallback: String) : (d_2) -> CharSequence {

    // Spells out the œ and æ ligatures as two letters; any other match becomes the fallback
    override fun invoke(it: d_2): CharSequence {
        return when (it.value) {
            "\u0153" -> "oe"
            "\u00e6" -> "ae"
            else -> this.fallback
        }
    }
}
