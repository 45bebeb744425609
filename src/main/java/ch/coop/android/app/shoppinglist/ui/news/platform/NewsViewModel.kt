/*
 * Loads news alerts from NewsService and exposes them to the UI as a replayed flow holding one
 * item or null, plus a close flag. checkForNews fills the flow, or clears it with null on failure.
 * markAsRead raises the close flag, tells the service the item is read, then clears the flow.
 */
package ch.coop.android.app.shoppinglist.ui.news.platform

import android.net.Uri
import androidx.lifecycle.ViewModel
import ch.coop.android.app.shoppinglist.common.log.Loggable
import androidx.lifecycle.viewModelScope

import ch.coop.android.app.shoppinglist.ui.news.model.UiNewsItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import ch.coop.android.app.shoppinglist.services.news.NewsService

class NewsViewModel(private val newsService: NewsService) : ViewModel(), NewsPresenter, Loggable {

    /**
     * Replay of 1 lets a late collector still get the latest item or null.
     */
    private val _news = MutableSharedFlow<UiNewsItem?>(replay = 1, extraBufferCapacity = 0)
    val news: MutableSharedFlow<UiNewsItem?> = _news

    /**
     * Set to true by markAsRead and never reset in this class.
     */
    private val _observeCloseAction = MutableStateFlow(false)
    val observeCloseAction: StateFlow<Boolean> = _observeCloseAction.asStateFlow()

    override fun checkForNews() {
        // The load runs on the IO dispatcher, while each emit runs in a new launch on
        // viewModelScope's default dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            newsService.loadNewsAlerts { result ->
                result.onSuccess { news ->
                    viewModelScope.launch {
                        _news.emit(news)
                    }
                }
                result.onFailure { throwable ->
                    // Clear any news currently shown
                    viewModelScope.launch {
                        _news.emit(null)
                    }
                    error("Failed to load user messages.", throwable)
                }
            }
        }
    }

    /**
     * Only the parsed host is compared, so scheme and path are ignored. A URL without a host gives
     * null, which is not in the set, so the result is false.
     */
    override fun isValidDeepLink(url: String): Boolean {
        // the app's own link hosts (the invitation and recipe links)
        return Uri.parse(url).host in setOf("app.shoppinglist.example", "www.retailer.example")
    }

    override fun markAsRead(id: String) {
        viewModelScope.launch {
            // Set before the service call, so observers react without waiting for it.
            _observeCloseAction.value = true

            newsService.markNewsAsRead(id)

            viewModelScope.launch {
                _news.emit(null)
            }
        }
    }
}
