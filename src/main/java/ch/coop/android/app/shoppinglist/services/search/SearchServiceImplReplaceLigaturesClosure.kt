package ch.coop.android.app.shoppinglist.services.search

internal class SearchServiceImplReplaceLigaturesClosure(private val fallback: String) : (MatchResult) -> CharSequence {

    // Spells out the œ and æ ligatures as two letters; any other match becomes the fallback
    override fun invoke(it: MatchResult): CharSequence {
        // The whole match is compared, so a match longer than one character always gets the
        // fallback.
        return when (it.value) {
            "\u0153" -> "oe"
            "\u00e6" -> "ae"
            else -> this.fallback
        }
    }
}
