/*
 * A dialog fragment that shows a news overlay item taken from a shared view model. setupView
 * collects the news flow in the view lifecycle scope and, for each non-null item, fills the title,
 * description, image and an optional action button. "Got it" marks the item as read by its id and
 * then navigates up. The action button appears only for a supported deep-link key. onButtonClick
 * either starts an external intent or pops back to the shopping list and navigates from there. The
 * toolbar, the back key and "got it" all leave through navigateBack, and an analytics event is
 * sent when the dialog is created.
 */
package ch.coop.android.app.shoppinglist.ui.news

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumCustomEvents
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventLabel
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageName
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumPageType
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.news.model.UiNewsButton
import ch.coop.android.app.shoppinglist.ui.news.platform.NewsViewModel
import app.databinding.NewsBinding
import ch.coop.android.app.shoppinglist.ui.news.DeepLinks
import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCache as ImageLoader
import ch.coop.android.app.shoppinglist.common.intents.IntentFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.java.KoinJavaComponent
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventBuilder

class NewsFragment : BaseFragmentDialog<NewsBinding>(bottomNavigationBackground = R.color.white) {

    /**
     * sharedViewModel scopes the view model to the hosting activity, so this dialog shares it with
     * other fragments of that activity rather than owning it.
     */
    private val newsViewModel: NewsViewModel by sharedViewModel()
    /**
     * Resolved lazily from Koin on first use.
     */
    private val imageLoader: ImageLoader by KoinJavaComponent.inject(ImageLoader::class.java)

    /**
     * True if the key is one of the in-app keys from DeepLinks or one that IntentFactory reports
     * as supported. Only such buttons are made visible and clickable.
     */
    private fun isSupportedDeepLink(deepLink: String): Boolean {
        return DeepLinks.supported().contains(deepLink) || IntentFactory.isSupported(deepLink)
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    private fun setupView() {
        // Load data
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels handling of the previous item when a new one arrives. Null
            // items are skipped, which leaves the last shown content in place.
            newsViewModel.news.collectLatest { newsItem ->
                newsItem ?: return@collectLatest
                // binding can be null when the view is gone, and in that case nothing is updated.
                binding?.apply {
                    toolbar.title = newsItem.overlay.title.forCurrentLanguage()
                    // The stored text holds line breaks as the two characters backslash and n, and
                    // each pair is replaced with a real newline.
                    descriptionLabel.text =
                        newsItem.overlay.text.forCurrentLanguage().replace("\\n", "\n")

                    // The listener is reassigned on every emission, so the id it marks is always
                    // that of the item currently shown.
                    gotItButton.setOnClickListener {
                        newsViewModel.markAsRead(newsItem.id)
                        navigateBack()
                    }

                    image.let {
                        imageLoader.loadImage(
                            context = requireContext(),
                            view = it,
                            url = newsItem.overlay.imageUrl.forCurrentLanguage(),
                        )
                    }
                    // Deal with the optional button
                    newsItem.overlay.button?.let { newsButton ->
                        moreButton.text = newsButton.text.forCurrentLanguage()
                        // For an unsupported key the button text is still set, but its visibility
                        // and listener are left as they were.
                        if (isSupportedDeepLink(newsButton.deepLink)) {
                            moreButton.visibility = View.VISIBLE
                            moreButton.setOnClickListener {
                                onButtonClick(newsButton)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onButtonClick(button: UiNewsButton) {
        try {
            // Each branch either yields an intent to start or navigates inside the app and returns
            // early. A key that IntentFactory.deepLink maps to null also returns without doing
            // anything.
            val intent = when (button.deepLink) {
                "policy" -> {
                    // Only the policy key records a page view before its intent is built.
                    trackPageView(TealiumPageName.dataPolicy, TealiumPageType.dataPolicy)
                    IntentFactory.policy(requireContext())
                }

                "feedback" -> IntentFactory.feedback(requireContext())
                "about" -> {
                    val navController = findNavController()
                    // Popping down to the shopping list while keeping it puts the controller on
                    // the destination where this action is defined, and it also removes anything
                    // above that entry, including this dialog.
                    navController.popBackStack(R.id.shoppingListFragment, false)
                    navController.navigate(R.id.action_shoppingListFragment_to_aboutFragment)
                    return
                }

                "terms" -> {
                    val navController = findNavController()
                    navController.popBackStack(R.id.shoppingListFragment, false)
                    navController.navigate(R.id.action_shoppingListFragment_to_termsFragment)
                    return
                }

                "settings" -> {
                    val navController = findNavController()
                    navController.popBackStack(R.id.shoppingListFragment, false)
                    navController.navigate(R.id.action_shoppingListFragment_to_settingsFragment)
                    return
                }

                else -> IntentFactory.deepLink(button.deepLink) ?: return
            }

            // If no activity can handle the intent, ActivityNotFoundException is caught and the
            // tap has no visible effect.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no-op
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.setNavigationOnClickListener {
            navigateBack()
        }

        setupView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Sent every time the dialog is created, including when the fragment recreates its dialog.
        TealiumHelper.trackEvent(
            TealiumCustomEvents.overlayList,
            TealiumEventBuilder.build(TealiumEventLabel.news)
        )
        return super.onCreateDialog(savedInstanceState).apply {
            // Only the key-up of back is consumed, so navigation happens once per press. Every
            // other key event returns false and goes to the dialog's default handling.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                    event.action == KeyEvent.ACTION_UP
                ) {
                    navigateBack()
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * attachToParent is false because the fragment framework attaches the returned root view
     * itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): NewsBinding = NewsBinding.inflate(inflater, container, false)
}
