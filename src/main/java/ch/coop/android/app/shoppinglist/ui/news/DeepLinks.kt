package ch.coop.android.app.shoppinglist.ui.news

/** The named links a news button can carry (see NewsFragment.onButtonClick). */
object DeepLinks {
    fun supported(): List<String> = listOf("policy", "feedback", "about", "terms", "settings")
}
