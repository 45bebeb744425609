/*
 * Connects the main activity's lifecycle and incoming links to the login, list, recipe,
 * configuration, badge and preference services. After login, the user identification data is
 * updated before the registration token is stored. On resume, the deprecated-version list is
 * loaded, and a listed build navigates to the forced-update screen. On stop, a badge notification
 * is scheduled. Deep-link URLs are sorted by their query parameters into invitation or recipe
 * handling, and each stores the URL before popping back to the shopping list screen.
 */
package ch.coop.android.app.shoppinglist.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import ch.coop.android.app.shoppinglist.BuildConfig
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.configuration.ConfigurationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ch.coop.android.app.shoppinglist.common.log.Loggable
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase
import ch.coop.android.app.shoppinglist.services.notifications.BadgeCountNotificationService
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.usecase.recipe.RecipeUseCase
import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCase
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase

class MainActivityViewModelImpl(
    private val loginUseCase: LoginUseCase,
    private val shareListUseCase: ShareListUseCase,
    private val shoppingListUseCase: ShoppingListUseCase,
    private val recipeUseCase: RecipeUseCase,
    private val configurationService: ConfigurationService,
    private val badgeCountNotificationService: BadgeCountNotificationService,
    private val preferencesManager: PreferencesManager,
) : ViewModel(), Loggable {

    // No counterpart in this version: the start's work is in checkLoggedIn/onUserLoggedIn/onActivityResumed.
    fun onActivityCreated() = debug("Main activity created.")

    fun onUserLoggedIn() {
        viewModelScope.launch {
            // Both calls run in order inside one coroutine, so the token update starts only after
            // the identification update returns.
            loginUseCase.updateUserIdentificationData()
            loginUseCase.updateUserRegistrationTokenInLocalStorage()
        }
    }

    fun checkLoggedIn(listener: (Boolean) -> Unit) {
        // The listener goes straight to the login use case, and this method adds no filtering of
        // its own.
        loginUseCase.observeAuthState(listener)
    }

    fun onActivityResumed(navController: NavController) {
        viewModelScope.launch(Dispatchers.IO) {
            configurationService.loadDeprecatedAppVersions { result ->
                result.onSuccess {
                    // Versions listed here must be updated before the app can be used
                    if (it?.contains(BuildConfig.VERSION_NAME) == true) {
                        // A failed result or a null list skips navigation, and only an exact match
                        // with the build's version name leads here.
                        navController.navigate(R.id.moveToForceUpdateFragment)
                    }
                }
            }
        }
    }

    fun openShoppingList(selectedId: String) {
        viewModelScope.launch {
            debug("Updating selected list -> $selectedId")
            shoppingListUseCase.selectList(selectedId)
        }
    }

    fun onActivityStopped() {
        GlobalScope.launch {
            // Launching in GlobalScope instead of viewModelScope means clearing this view model
            // does not cancel the scheduling.
            badgeCountNotificationService.schedule(15)
        }
    }

    // The links are stored for the list screen (ShoppingListsViewModel.maybeShowInvitationNotification/maybeShowRecipeFragment)
    fun setInvitationLink(navController: NavController, url: String) {
        runBlocking { shareListUseCase.setInvitationStatus(url) }
        // Popping with inclusive set to false leaves the shopping list fragment on top instead of
        // removing it.
        navController.popBackStack(R.id.shoppingListFragment, inclusive = false)
    }

    fun handleDeepLink(navController: NavController, url: String) {
        val inviteToken = Uri.parse(url).getQueryParameter("code")
        val invitee = Uri.parse(url).getQueryParameter("email")
        val recipe = Uri.parse(url).getQueryParameter("recipe")
        // The code parameter is checked first. For example, code=a with no email leads to the
        // invitation path, and code=a with email=b does nothing. A URL with code=a and recipe=r
        // but no email still counts as an invitation, because this branch wins.
        if (inviteToken != null && invitee.isNullOrEmpty()) {
            setInvitationLink(navController, url)
        } else if (invitee.isNullOrEmpty() && recipe?.isNotEmpty() == true) {
            setRecipeLink(navController, url)
        }
    }

    fun setRecipeLink(navController: NavController, url: String) {
        // Stored before the list screen resumes: it takes the link up then (also on a start by the link)
        runBlocking { recipeUseCase.setRecipeStatus(url) }
        navController.popBackStack(R.id.shoppingListFragment, inclusive = false)
    }

    fun shouldShowTrackingAlert(): Boolean = runBlocking {
        val trackingForbidden = preferencesManager.hasAcknowledgedTracking().first()
        // The result is true when the first value emitted by hasAcknowledgedTracking is false.
        !trackingForbidden
    }
}
