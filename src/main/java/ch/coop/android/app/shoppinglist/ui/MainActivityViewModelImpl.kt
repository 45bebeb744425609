package ch.coop.android.app.shoppinglist.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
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
import recipe.RecipeUseCase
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

    fun updateUserIdentificationData() {
        viewModelScope.launch {
            loginUseCase.updateUserIdentificationData()
        }
    }

    fun updateRegistrationTokenInLocalStorage() {
        viewModelScope.launch {
            loginUseCase.updateUserRegistrationTokenInLocalStorage()
        }
    }


    fun observeLoginState(listener: (Boolean) -> Unit) {
        loginUseCase.observeAuthState(listener)
    }

    fun maybeForceUpdate(navController: NavController) {
        viewModelScope.launch(Dispatchers.IO) {
            configurationService.loadDeprecatedAppVersions { result ->
                result.onSuccess {
                    // Versions listed here must be updated before the app can be used
                    if (it?.contains("2.6.0") == true) {
                        navController.navigate(R.id.moveToForceUpdateFragment)
                    }
                }
            }
        }
    }

    fun selectList(selectedId: String) {
        viewModelScope.launch {
            debug("Updating selected list -> $selectedId")
            shoppingListUseCase.selectList(selectedId)
        }
    }

    fun sendDelayedNotifications() {
        GlobalScope.launch {
            badgeCountNotificationService.schedule(15)
        }
    }

    fun setInvitationLink(navController: NavController, url: String) {
        runBlocking {
            shareListUseCase.acceptInvitation(url)
            navController.popBackStack(R.id.shoppingListFragment, inclusive = false)
        }
    }

    fun handleDeepLink(navController: NavController, url: String) {
        val inviteToken = Uri.parse(url).getQueryParameter("code")
        val invitee = Uri.parse(url).getQueryParameter("email")
        val recipe = Uri.parse(url).getQueryParameter("recipe")
        if (inviteToken != null && invitee.isNullOrEmpty()) {
            setInvitationLink(navController, url)
        } else if (invitee.isNullOrEmpty() && recipe?.isNotEmpty() == true) {
            setRecipeLink(navController, url)
        }
    }

    fun setRecipeLink(navController: NavController, url: String) {
        runBlocking {
            recipeUseCase.importRecipe(url)
            navController.popBackStack(R.id.shoppingListFragment, inclusive = false)
        }
    }

    fun shouldShowTracking(): Boolean = runBlocking {
        val trackingForbidden = preferencesManager.hasAcknowledgedTracking().first()
        !trackingForbidden
    }
}
