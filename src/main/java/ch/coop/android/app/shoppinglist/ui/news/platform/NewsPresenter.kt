/*
 * Contract for loading news, checking deep-link URLs and marking news read.
 */
package ch.coop.android.app.shoppinglist.ui.news.platform

interface NewsPresenter {
    fun checkForNews()

    fun isValidDeepLink(url: String): Boolean

    fun markAsRead(id: String)
}
