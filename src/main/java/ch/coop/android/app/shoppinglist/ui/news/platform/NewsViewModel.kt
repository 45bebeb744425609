package ch.coop.android.app.shoppinglist.ui.news.platform

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ch.coop.android.app.shoppinglist.ui.news.model.UiNewsItem

import deeplink.DeepLinkDomains

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import links.UrlChecker

import ch.coop.android.app.shoppinglist.services.news.NewsService

class NewsViewModel(private val newsService: NewsService) : ViewModel(), NewsPresenter {

    private val _news = MutableSharedFlow<UiNewsItem?>(replay = 1, extraBufferCapacity = 0)
    val news: MutableSharedFlow<UiNewsItem?> = _news

    private val _observeCloseAction = MutableStateFlow(false)
    val observeCloseAction: StateFlow<Boolean> = _observeCloseAction.asStateFlow()

    override fun checkForNews() {
        viewModelScope.launch(Dispatchers.IO) {
            newsService.loadNewsAlerts {
                onSuccess { news ->
                    viewModelScope.launch {
                        _news.emit(news)
                    }
                }
                onFailure { throwable ->
                    // Clear any news currently shown
                    viewModelScope.launch {
                        _news.emit(null)
                    }
                    this@loadNewsAlerts.error("Failed to load user messages.", throwable)
                }
            }
        }
    }

    override fun isValidDeepLink(url: String): Boolean {
        return (url in DeepLinkDomains.APP_LINK_DOMAINS) || UrlChecker.isInternalUrl(url)
    }

    override fun markAsRead(id: String) {
        viewModelScope.launch {
            _observeCloseAction.value = true

            newsService.markNewsAsRead(id)

            viewModelScope.launch {
                _news.emit(null)
            }
        }
    }
}
