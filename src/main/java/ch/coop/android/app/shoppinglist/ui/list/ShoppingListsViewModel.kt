/*
 * The view model behind the shopping-list screen turns UI actions into navigation with Bundle
 * arguments or into use-case calls, and keeps background observers running on viewModelScope.
 * observeData is the entry point. It starts category caching, the user-data and list observers,
 * and the product catalog refresh followed by the usage-data update, and it feeds updateListState.
 * Each Job property shares one setter pattern, so assigning a new job cancels the one it held if
 * that job is still active. Results of async operations reach callers through deliver, which hands
 * the caller a fresh ResultCallback before completing it. The invitation and recipe link handlers
 * check login, show a progress screen, and then either navigate onward or post an error result to
 * that screen.
 */
package ch.coop.android.app.shoppinglist.ui.list

import ch.coop.android.app.shoppinglist.common.log.Loggable
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.category.model.CategoriesModel
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.share.model.InvitationDetailsModel
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import ch.coop.android.app.shoppinglist.ui.list.model.UpdateListUiModel
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.ui.settings.icon.model.ListSettingsModel
import ch.coop.android.app.shoppinglist.ui.tutorial.model.TutorialData
import ch.coop.android.app.shoppinglist.usecase.message.MessagingUseCase
import ch.coop.android.app.shoppinglist.usecase.updates.RoomCachingUseCase
import com.google.firebase.functions.FirebaseFunctionsException
import com.albedor.android.apprating.lib.ui.RatingDialog
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import com.albedor.android.apprating.lib.utils.Rating
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCase
import ch.coop.android.app.shoppinglist.usecase.login.LoginUseCase
import ch.coop.android.app.shoppinglist.usecase.recipe.RecipeUseCase
import ch.coop.android.app.shoppinglist.services.common.ErrorMapper
import java.util.concurrent.atomic.AtomicReference
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import ch.coop.android.app.shoppinglist.services.lists.ShoppingListService
import ch.coop.android.app.shoppinglist.common.log.AppLogger

/**
 * All dependencies are passed in through the constructor and kept as internal properties; the
 * class also serves as the LoginDialogNavigator for the list screen.
 */
class ShoppingListsViewModel(
    internal val shoppingListUseCase: ShoppingListUseCase,
    internal val shareListUseCase: ShareListUseCase,
    internal val loginUseCase: LoginUseCase,
    internal val recipeUseCase: RecipeUseCase,
    internal val messagingUseCase: MessagingUseCase,
    internal val preferencesManager: PreferencesManager,
    internal val roomCachingUseCase: RoomCachingUseCase,
    internal val shoppingListsService: ShoppingListService
) : ViewModel(), LoginDialogNavigator, Loggable {

    // Each job setter cancels the previous job while it is still running
    private var listsObserverJob: Job? = null
        set(value) {
            if (field?.isActive == true) {
                field?.cancel()
            }
            field = value
        }

    private var shoppingListUpdatesJob: Job? = null
        set(value) {
            if (field?.isActive == true) {
                field?.cancel()
            }
            field = value
        }

    /**
     * Starts as null and only receives non-null models from the combine started in observeData;
     * screens read it through the read-only updateListState.
     */
    internal val updateListFlow = MutableStateFlow<UpdateListUiModel?>(null)
    val updateListState = updateListFlow.asStateFlow()

    /**
     * Starts as null; outside code reads it through the read-only categoriesState view.
     */
    internal val categoriesFlow = MutableStateFlow<CategoriesModel?>(null)
    val categoriesState = categoriesFlow.asStateFlow()

    private var productsJob: Job? = null
        set(value) {
            if (field?.isActive == true) {
                field?.cancel()
            }
            field = value
        }

    private var categoriesJob: Job? = null
        set(value) {
            if (field?.isActive == true) {
                field?.cancel()
            }
            field = value
        }

    private var categoriesLoadJob: Job? = null
        set(value) {
            if (field?.isActive == true) {
                field?.cancel()
            }
            field = value
        }

    private var userDataJob: Job? = null
        set(value) {
            if (field?.isActive == true) {
                field?.cancel()
            }
            field = value
        }

    /**
     * With no signed-in user nothing is requested, and allowAppBadge keeps its previous value; the
     * service answer is posted with postValue, which is accepted from any thread.
     */
    fun shouldAllowAppBadge() {
        viewModelScope.launch {
            val userId = loginUseCase.getUser()?.userId
            userId?.let {
                shoppingListsService.isAppBadgeEnabled(it) { allowed -> allowAppBadge.postValue(allowed) }
            }
        }
    }

    /**
     * Stores the app badge permission for the signed-in user.
     */
    fun storeAppBadgePermission(isAllowedByPermission: Boolean) {
        // Like shouldAllowAppBadge, this is a no-op when getUser returns no user or a null userId.
        viewModelScope.launch {
            val userId = loginUseCase.getUser()?.userId
            userId?.let {
                shoppingListsService.storeAppBadgePermission(isAllowedByPermission, it)
            }
        }
    }

    fun updateListForAppBadge(list: List<ListSettingsModel>) {
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch(block = ShoppingListsViewModelUpdateListForAppBadgeClosure(list, this))
    }

    /**
     * Initialised during construction, so it already exists before any method above can post to
     * it; the getter exposes the mutable instance itself.
     */
    private val allowAppBadge = MutableLiveData<Boolean>()
    fun getAllowAppBadge(): MutableLiveData<Boolean> = allowAppBadge

    fun getCategories() {
        // Held in categoriesLoadJob, so a second call cancels a collection still running from the
        // first; collectLatest keeps this job active for as long as the category flow emits.
        categoriesLoadJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val categoryFlows = shoppingListUseCase.getCategories()
                // Both conditions must hold: a success whose data is null takes the else branch
                // and, when no error is attached, throws the IllegalStateException, which the
                // catch below only logs.
                if (categoryFlows.isSuccess && categoryFlows.data != null) {
                    categoryFlows.data.collectLatest(
                        ShoppingListsViewModelGetCategoriesClosure1x1x1(this@ShoppingListsViewModel)
                    )
                } else {
                    throw categoryFlows.error
                        ?: IllegalStateException("Result is failed, but no exception is provided")
                }
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
            }
        }
    }

    fun sendNotificationMessage(listId: String, callback: (ResultCallback<Unit>) -> Unit) {
        // The result is handed over through deliver, so the callback gets its ResultCallback
        // before success or failure is set.
        viewModelScope.launch { deliver(callback, messagingUseCase.sendNotificationMessage(listId)) }
    }

    /**
     * The progress screen listens for the "loading_error" key; a null message is still delivered
     * as a null entry in the bundle.
     */
    override fun setErrorOnProgressFragment(fragment: Fragment, errorMessage: String?) {
        fragment.setFragmentResult(
            "loading_error",
            bundleOf("loading_error" to errorMessage)
        )
    }

    override fun navigateToLoginDialog(
        navController: NavController,
        isFromEditProfile: Boolean,
        isLoginRequired: Boolean,
        navOptions: NavOptions?
    ) {
        // isFromEditProfile is sent as "allowAnonymous" and isLoginRequired as "isFirstScreen";
        // the login screen reads these keys, not the parameter names.
        navController.navigate(
            R.id.action_shoppingListFragment_to_loginFragment,
            bundleOf(
                "allowAnonymous" to isFromEditProfile,
                "isFirstScreen" to isLoginRequired
            ),
            navOptions
        )
    }

    fun navigateToRenameList(navController: NavController, listId: String?, listName: String?) {
        // navigate throws IllegalArgumentException when the action is unknown from the current
        // destination; here that is logged instead of crashing the screen.
        try {
            navController.navigate(
                R.id.action_shoppingListFragment_to_renameListFragment,
                bundleOf("list_id" to listId, "list_name" to listName)
            )
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
    }

    fun navigateToSearch(navController: NavController) {
        navController.navigate(R.id.action_shoppingListFragment_to_searchFragment)
    }

    fun navigateToBottomSheet(
        navController: NavController,
        listId: String?,
        listName: String?,
        isShared: Boolean,
        currentUser: User?,
        currentList: SingleListItem?
    ) {
        // bundleOf accepts only types a Bundle can hold, so User and SingleListItem must be
        // Parcelable or Serializable, or this call throws.
        navController.navigate(
            R.id.action_shoppingListFragment_to_bottomSheetFragment,
            bundleOf(
                "list_id" to listId,
                "list_name" to listName,
                "shared" to isShared,
                "currentUser" to currentUser,
                "currentList" to currentList
            )
        )
    }

    fun navigateToConfirmBottomSheet(
        navController: NavController,
        list: SingleListItem?,
        listName: String?,
        action: Enum<*> // MenuBottomSheetFragment.Action (that screen is not in the build yet)
    ) {
        // The action is matched by name only; for CLEAR or DELETE_OR_LEAVE the current destination
        // is popped first, so the confirm sheet replaces it instead of stacking on top.
        if (action.name == "CLEAR" || action.name == "DELETE_OR_LEAVE") {
            navController.popBackStack()
        }
        navController.navigate(
            R.id.action_shoppingListFragment_to_confirmBottomSheetFragment,
            bundleOf("list" to list, "list_name" to listName, "action" to action)
        )
    }

    fun navigateToCreateList(
        navController: NavController,
        listId: String?,
        products: List<ShoppingListProduct>?
    ) {
        try {
            navController.navigate(
                R.id.action_shoppingListFragment_to_createListFragment,
                bundleOf("list_id" to listId).apply { putParcelableArrayList("products", products?.let { ArrayList(it) }) }
            )
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
    }

    fun navigateToEditProfile(navController: NavController) {
        navController.navigate(R.id.action_shoppingListFragment_to_editProfileFragment)
    }

    fun navigateToParticipants(navController: NavController, list: SingleListItem?, currentUser: User?) {
        navController.navigate(
            R.id.action_shoppingListFragment_to_participantsFragment,
            bundleOf("list" to list, "currentUser" to currentUser)
        )
    }

    fun navigateToRecipe(navController: NavController, bundle: Bundle) {
        navController.navigate(R.id.action_shoppingListFragment_to_recipeFragment, bundle)
    }

    fun navigateToRefine(
        navController: NavController,
        product: ShoppingListProduct?,
        listId: String?,
        showKeyboard: Boolean
    ) {
        navController.navigate(
            R.id.action_shoppingListFragment_to_refineFragment,
            bundleOf("product" to product, "listId" to listId, "showKeyboard" to showKeyboard)
        )
    }

    private fun launchUserDataObserverCoroutine(): Job {
        // Runs on IO under its own SupervisorJob; the isActive check skips the observer when the
        // job was cancelled before it started. The observer is given viewModelScope rather than
        // this coroutine's scope.
        return viewModelScope.launch(Dispatchers.IO + CoroutineName("observeUserData") + SupervisorJob()) {
            if (isActive) {
                roomCachingUseCase.observeUserData(viewModelScope)
            }
        }
    }

    fun onParticipantsPresent(list: SingleListItem?, action: () -> Unit) {
        // This check and onListWithoutParticipants complement each other: for any list, including
        // null, exactly one of the two runs its action.
        if (list?.participants?.isNotEmpty() == true) {
            action()
        }
    }

    fun onListWithoutParticipants(list: SingleListItem?, action: () -> Unit) {
        // A null list counts as having no participants.
        if (list == null || list.participants.isEmpty()) {
            action()
        }
    }

    fun selectList(listId: String) {
        // Fire and forget on IO; nothing reports back whether the selection was stored.
        viewModelScope.launch(Dispatchers.IO) {
            debug("Updating selected list -> $listId")
            shoppingListUseCase.selectList(listId)
        }
    }

    fun selectList(listId: String, otherList: SingleListItem) {
        // The steps run in order: the new id is selected first, and only then is the saved data
        // updated.
        viewModelScope.launch(Dispatchers.IO) {
            debug("Updating selected list -> $listId")
            shoppingListUseCase.selectList(listId)
            shoppingListUseCase.updateSavedData(listId, otherList)
        }
    }

    private fun launchListsObserverCoroutine(): Job {
        return viewModelScope.launch(Dispatchers.IO + CoroutineName("observeLists") + SupervisorJob()) {
            if (isActive) {
                roomCachingUseCase.observeLists(viewModelScope)
            }
        }
    }

    fun observeData(context: Context) {
        // Each assignment goes through a setter, so calling observeData again cancels the matching
        // job if it is still active.
        categoriesJob = viewModelScope.launch(Dispatchers.IO + CoroutineName("loadCategories") + SupervisorJob()) {
            roomCachingUseCase.cacheCategories(viewModelScope)
        }
        userDataJob = launchUserDataObserverCoroutine()
        listsObserverJob = launchListsObserverCoroutine()

        productsJob = viewModelScope.launch(Dispatchers.IO) {
            // The lists with the selected one, for the screens that collect updateListState
            launch {
                // combine emits whenever either the lists or the selected id changes, and it falls
                // back to the first list when the id matches none. For example, lists [a, b] with
                // id "c" yield a. Empty or missing data gives null, which is skipped, so the state
                // keeps its last model.
                shoppingListUseCase.lists(viewModelScope).combine(shoppingListUseCase.selectedListIdFlow()) { lists, id ->
                    lists.data?.data?.let { all -> (all.find { it.id == id } ?: all.firstOrNull())?.let { UpdateListUiModel(lists.data, it) } }
                }.collect { model -> model?.let { updateListFlow.emit(it) } }
            }
            val loadProducts = launch(CoroutineName("loadProductCatalog")) { roomCachingUseCase.refreshCache(viewModelScope) }
            // join makes the usage-data update below start only after the product catalog refresh
            // has finished.
            loadProducts.join()
            launch(CoroutineName("loadUsageData")) { roomCachingUseCase.updateCache(viewModelScope) }
        }

        // Category collection runs in its own job, in parallel with the jobs above.
        getCategories()
    }

    fun share(
        navController: NavController,
        listId: String?,
        context: Context?,
        callback: (ResultCallback<Intent>) -> Unit
    ) {
        viewModelScope.launch {
            // A null listId or context yields a failure result without calling the share use case.
            deliver(callback, if (listId == null || context == null) ApiResult.failure() else shareListUseCase.buildShareIntent(listId, context))
        }
    }

    /**
     * Works like deliver, but inside a try, so an exception thrown by the callback is logged and
     * not propagated.
     */
    fun invitationAccepted(invitationUrl: String, callback: (ResultCallback<Unit>) -> Unit) {
        viewModelScope.launch {
            val result = shareListUseCase.acceptInvitation(invitationUrl)
            try {
                val responseCallback = ResultCallback.create<Unit>()
                callback(responseCallback)
                if (result.isSuccess) {
                    responseCallback.success(result.data)
                } else {
                    responseCallback.failure(result.error)
                }
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
            }
        }
    }

    fun maybeShowInvitationNotification(navController: NavController, fragment: Fragment) {
        viewModelScope.launch {
            try {
                // The steps are ordered: read the link, require login, show the progress screen,
                // clear the invitation, check the network, then fetch details. A blank or missing
                // link ends the method with no navigation.
                val invitationLink = shareListUseCase.getInvitationLink()
                debug("Got the link from use case $invitationLink")
                if (invitationLink.isNullOrBlank()) {
                    return@launch
                }
                // The result is compared with true, so a null answer counts as no login needed;
                // the invitation is not cleared here and is still pending after the login screen.
                if (loginUseCase.shouldLoginBeforeProceeding() == true) {
                    navigateToLoginDialog(
                        navController,
                        false,
                        true,
                        NavOptions.Builder().setPopUpTo(R.id.loginFragment, false).build()
                    )
                    return@launch
                }
                navController.navigate(R.id.action_shoppingListFragment_to_progressAndErrorFragment)
                // Cleared only once the progress screen is shown, so a later call does not process
                // the same link again.
                shareListUseCase.clearInvitation()

                // Starts as true and is updated by the network check; join waits for that check,
                // and both false and null are treated as offline.
                val hasConnection = AtomicReference<Boolean?>(true)
                NetworkStateCheck.launchNetworkCheck(
                    viewModelScope,
                    ShoppingListsViewModelMaybeShowInvitationNotificationClosure1x1x1(hasConnection)
                ).join()
                if (hasConnection.get() != true) {
                    setErrorOnProgressFragment(
                        fragment,
                        fragment.getString(R.string.general_error_nointernetconnection)
                    )
                    return@launch
                }

                val result = shareListUseCase.getInvitationDetails(invitationLink)
                if (result.isSuccess) {
                    // The progress screen is popped before the invitation sheet opens, so the
                    // sheet sits directly on the list screen.
                    navController.popBackStack()
                    val listId = result.data?.listId
                    val listName = result.data?.listName
                    val senderName = if (result.data?.senderName?.isNotEmpty() == true) {
                        (result.data as InvitationDetailsModel).senderName
                    } else {
                        // An empty or missing sender name becomes the localised anonymous text, or
                        // "" when the fragment has no context.
                        fragment.context?.getString(R.string.general_text_anonymous) ?: ""
                    }
                    navController.navigate(
                        R.id.action_shoppingListFragment_to_invitationBottomSheet,
                        bundleOf(
                            "listId" to listId,
                            "listName" to listName,
                            "senderName" to senderName,
                            "url" to invitationLink
                        )
                    )
                } else if (result.error is FirebaseFunctionsException) {
                    val exception = result.error as FirebaseFunctionsException
                    var errorMessage: String? = null
                    // A code from the details map takes precedence; without details the exception
                    // code's enum name is used instead, for example "NOT_FOUND".
                    val errorCode = if (exception.details != null) {
                        (exception.details as HashMap<*, *>)["code"].toString()
                    } else {
                        exception.code.name
                    }
                    fragment.context?.let {
                        errorMessage = ErrorMapper.getErrorMessage(errorCode, it)
                    }
                    // For these two codes the user can already open the list, so its listId from
                    // the details is selected and the stack is popped back to the list screen
                    // instead of showing an error.
                    if (listOf(
                            "invitations/sender-accepts-own-invitation",
                            "invitations/user-is-already-participant"
                        ).contains(errorCode)
                    ) {
                        val details = exception.details as? HashMap<*, *>
                        if (details != null) {
                            (details["listId"] as String?)?.let {
                                selectList(it)
                            }
                        }
                        navController.popBackStack(R.id.shoppingListFragment, false)
                    } else {
                        setErrorOnProgressFragment(fragment, errorMessage)
                    }
                } else {
                    // Any failure that is not a FirebaseFunctionsException shows the progress
                    // screen's error without a specific message.
                    setErrorOnProgressFragment(fragment)
                }
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
            }
        }
    }

    fun maybeShowRatingDialog(context: Context) {
        // The dialog is shown only inside the ifEligible block, so no dialog appears when the user
        // is not eligible.
        Rating.ifEligible {
            debug("User eligible")
            RatingDialog.show(context, ShoppingListsViewModelMaybeShowRatingDialogClosure1x1x1(this))
        }
    }

    fun maybeShowRecipeFragment(navController: NavController, fragment: Fragment) {
        viewModelScope.launch {
            try {
                val recipeLink = recipeUseCase.getRecipeLink()
                debug("Got the link from use case $recipeLink")
                if (recipeLink.isNullOrBlank()) {
                    return@launch
                }
                // Without a user the method goes to login and returns before
                // clearRecipeInvitation, so the recipe link is still pending afterwards.
                if (loginUseCase.getUser() == null) {
                    navController.navigate(R.id.action_shoppingListFragment_to_loginFragment)
                    return@launch
                }
                navController.navigate(R.id.action_shoppingListFragment_to_progressAndErrorFragment)
                recipeUseCase.clearRecipeInvitation()
                val result = recipeUseCase.getRecipeDetails(recipeLink)
                debug("RECIPE DETAILS ${result.isSuccess}")
                if (result.isSuccess) {
                    // Pops the progress screen so the recipe screen replaces it.
                    navController.popBackStack()
                    navigateToRecipe(navController, bundleOf("recipe" to result.data))
                } else {
                    setErrorOnProgressFragment(fragment)
                }
            } catch (e: Throwable) {
                AppLogger.error("Failed to execute block.", e)
            }
        }
    }

    fun maybeShowTutorial(
        navController: NavController,
        listId: String?,
        view: View?, // a SquareCardView
        product: ShoppingListProduct?
    ) {
        val tutorialShown = AtomicReference<Boolean?>(false)
        val tutorialCount = AtomicReference<Int?>(0)
        // runBlocking blocks the calling thread until the preference yields its first value.
        runBlocking { tutorialShown.set(preferencesManager.hasSeenTutorial().first()) }
        if (tutorialShown.get() != true && tutorialCount.get() == 0 && view != null && product != null) {
            val location = IntArray(2)
            // The window coordinates and the drawn bitmap let the tutorial screen place its copy
            // of the card over the original position; drawToBitmap throws IllegalStateException if
            // the view is not laid out.
            view.getLocationInWindow(location)
            val bitmap: Bitmap = view.drawToBitmap()
            navController.navigate(
                R.id.action_shoppingListFragment_to_tutorialFragment,
                bundleOf(
                    "data" to TutorialData(listId.orEmpty(), bitmap, product, location[0].toFloat(), location[1].toFloat()),
                    "product" to product,
                    "listId" to listId
                )
            )
        }
    }

    fun duplicateList(
        listId: String,
        listName: String,
        products: List<ShoppingListProduct>,
        callback: (ResultCallback<String>) -> Unit
    ) {
        viewModelScope.launch {
            // The callback goes straight to the use case, which decides when it is invoked.
            shoppingListUseCase.duplicateList(listId, listName, products, callback)
        }
    }

    fun createNewList(listId: String?, callback: (ResultCallback<String>) -> Unit) {
        viewModelScope.launch(block = ShoppingListsViewModelCreateNewListClosure(callback, this, listId.orEmpty()))
    }

    fun deleteOrLeaveList(list: SingleListItem, callback: (ResultCallback<String>) -> Unit) {
        viewModelScope.launch(block = ShoppingListsViewModelDeleteOrLeaveListClosure(callback, this, list))
    }

    fun getSelectedId(): String? {
        val id = AtomicReference<String?>()
        // Blocks the calling thread until the block has stored the id; the result is null if
        // nothing was set.
        runBlocking(block = ShoppingListsViewModelGetSelectedIdClosure(id, this))
        return id.get()
    }

    fun getViewType(): ViewType {
        var viewType: ViewType? = null
        try {
            // The preference stores an ordinal; an out-of-range value throws, is logged, and falls
            // back to LIST. For example, a stored 5 with only two view types gives LIST.
            val ordinalValue = runBlocking {
                preferencesManager.getViewType().first()
            }
            viewType = ViewType.values()[ordinalValue]
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
        return viewType ?: ViewType.LIST
    }

    fun locallyUpdateUncheckedProductsCount(listId: String, diff: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // diff is passed on as notCheckedProductCount; the update itself is given
            // viewModelScope.
            shoppingListUseCase.updateUncheckedProducts(
                listId = listId,
                notCheckedProductCount = diff,
                scope = viewModelScope
            )
        }
    }

    /**
     * The caller gets the fresh ResultCallback before it is completed, so anything it attaches is
     * in place when success or failure is set.
     */
    private fun <T> deliver(callback: (ResultCallback<T>) -> Unit, result: ApiResult<T>) {
        val responseCallback = ResultCallback.create<T>()
        callback(responseCallback)
        if (result.isSuccess) responseCallback.success(result.data) else responseCallback.failure(result.error)
    }
}
