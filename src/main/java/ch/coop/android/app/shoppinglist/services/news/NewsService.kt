/*
 * Declares loading news alerts and the AI reminder expiry date, each delivered through a callback,
 * and marking a news item read.
 */
package ch.coop.android.app.shoppinglist.services.news

import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.ui.news.model.UiNewsItem
import java.util.Date

interface NewsService {
    suspend fun loadNewsAlerts(function: (ResultCallback<UiNewsItem>) -> Unit)
    suspend fun markNewsAsRead(itemId: String)
    suspend fun loadAiReminderExpiry(function: (ResultCallback<Date?>) -> Unit)
}
