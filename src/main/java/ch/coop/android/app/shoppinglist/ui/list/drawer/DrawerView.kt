/*
 * Builds the navigation drawer as a FrameLayout that inflates its layout and shows the shopping
 * lists, the account info and the menu buttons. It navigates nowhere itself. Taps are passed to
 * nullable callback properties set by the host: navigation action ids go to onNavigate, and built
 * intents go to onOpenIntent. The host sends data in through updateUser, updateLists,
 * applyWindowInsets and the banner methods. All callbacks are cleared on detach, so the host must
 * set them again after the view is attached again.
 */
package ch.coop.android.app.shoppinglist.ui.list.drawer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import app.databinding.DrawerBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.lists.model.ListsModel
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.ui.list.platform.ShoppingListsView
import ch.coop.android.app.shoppinglist.services.updates.ShoppingListUpdatesService
import ch.coop.android.app.shoppinglist.common.intents.ExternalIntents
import ch.coop.android.app.shoppinglist.common.log.AppLogger

class DrawerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Each callback is called with ?.invoke, so while one is unset its tap does nothing.
     */
    var onListSelected: ((SingleListItem) -> Unit)? = null
    var onNavigate: ((Int) -> Unit)? = null
    var onOpenIntent: ((intent: Intent) -> Unit)? = null
    var onEditAccount: (() -> Unit)? = null
    var onSignIn: (() -> Unit)? = null
    var onResendVerificationEmail: (() -> Unit)? = null

    /**
     * The layout is inflated without a parent, so its root gets the FrameLayout's default layout
     * params when init adds it as a child.
     */
    private val binding by lazy { DrawerBinding.inflate(LayoutInflater.from(context)) }

    /**
     * The listeners are set up once. Because they read the callback properties at tap time,
     * callbacks assigned after construction still take effect.
     */
    init {
        addView(binding.root)
        binding.versionNumber.text = "2.6.0"
        setDrawerListeners()
        setAccountListeners()
    }

    /**
     * Clearing the callbacks drops the view's references to the host's lambdas; until they are set
     * again, taps are ignored.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        onListSelected = null
        onNavigate = null
        onOpenIntent = null
        onEditAccount = null
        onSignIn = null
        onResendVerificationEmail = null
    }

    fun hideVerificationBanner() {
        binding.accountInfo.hideVerificationAlert()
    }

    fun showVerificationBanner() {
        binding.accountInfo.showVerificationAlert()
    }

    private fun setAccountListeners() {
        binding.accountInfo.onAccountEdit { onEditAccount?.invoke() }
        binding.accountInfo.onResendVerificationEmail { onResendVerificationEmail?.invoke() }
        binding.accountInfo.onSignIn { onSignIn?.invoke() }
    }

    private fun setDrawerListeners() {
        binding.shoppingLists.onSelect { onListSelected?.invoke(it) }
        binding.addNewButton.setOnClickListener {
            onNavigate?.invoke(R.id.action_shoppingListFragment_to_createListFragment)
        }
        binding.aboutButton.setOnClickListener {
            onNavigate?.invoke(R.id.action_shoppingListFragment_to_aboutFragment)
        }
        binding.termsButton.setOnClickListener {
            onNavigate?.invoke(R.id.action_shoppingListFragment_to_termsFragment)
        }
        binding.privacyButton.setOnClickListener {
            // The intent is built only when the context is an Activity. An exception while
            // building it or handing it to onOpenIntent is logged, not thrown.
            runCatching {
                (context as? Activity)?.let {
                    onOpenIntent?.invoke(ExternalIntents.privacyIntent(it))
                }
            }.onFailure {
                AppLogger.error("Failed to execute block.", it)
            }
        }
        binding.settingsButton.setOnClickListener {
            onNavigate?.invoke(R.id.action_shoppingListFragment_to_settingsFragment)
        }
        binding.feedbackButton.setOnClickListener {
            runCatching {
                (context as? Activity)?.let {
                    onOpenIntent?.invoke(ExternalIntents.feedbackIntent(it))
                }
            }.onFailure {
                AppLogger.error("Failed to execute block.", it)
            }
        }
    }

    /**
     * Only the top inset is applied, as top padding on the container; the left, right and bottom
     * padding are kept.
     */
    fun applyWindowInsets(topInset: Insets, bottomInset: Insets) {
        binding.drawerContainer.setPadding(
            binding.drawerContainer.paddingLeft,
            topInset.top,
            binding.drawerContainer.paddingRight,
            binding.drawerContainer.paddingBottom
        )
        // On API 30 and above, the version label's bottom margin becomes the bottom inset plus
        // 20dp in pixels. For example, at density 2.75, 20dp is 55px, so a 48px inset gives a
        // margin of 103. On older versions the margin is left as it is and bottomInset is unused.
        if (Build.VERSION.SDK_INT >= 30) {
            val params = binding.versionNumber.layoutParams as? ViewGroup.MarginLayoutParams
            params?.let {
                val twentyDpInt = (context.resources.displayMetrics.density * 20.0f).toInt()
                it.bottomMargin = bottomInset.bottom + twentyDpInt
                // Setting the params back on the view makes the new margin take effect.
                binding.versionNumber.layoutParams = it
            }
        }
    }

    fun updateUser(user: User) {
        binding.accountInfo.updateUser(user)
    }

    /**
     * The model, selected list id and updates service are passed unchanged to the shoppingLists
     * view.
     */
    fun updateLists(model: ListsModel, listId: String, listUpdatesService: ShoppingListUpdatesService) {
        binding.shoppingLists.update(model, listId, listUpdatesService)
    }
}
