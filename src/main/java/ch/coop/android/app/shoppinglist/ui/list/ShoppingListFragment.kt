/*
 * Runs the main list screen: onViewCreated starts the view models, wires the grid, drawer, add
 * button and special features overlay, and launches collectors for products, categories, login
 * state, news and the banner close action in the view lifecycle scope. The collected values reach
 * the fragment through helper objects, while the state they share lives here: listId, currentList,
 * currentUser, productsModel, categoriesModel and news. updateShoppingListItems resets the
 * products whenever the selected list changes. setProductsModel stores each model but draws it
 * only while hasPendingUpdate is false, and updateProductsForBanner clears that flag. Drawing is
 * always posted to the main thread through updateProductsList.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.databinding.ShoppingListFragmentBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCache
import ch.coop.android.app.shoppinglist.services.category.model.CategoriesModel
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.services.updates.ShoppingListUpdatesService
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import ch.coop.android.app.shoppinglist.common.intents.IntentFactory
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.ui.common.BaseFragment
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import ch.coop.android.app.shoppinglist.ui.list.model.UpdateListUiModel
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeaturesCallback
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeatureActionType
import ch.coop.android.app.shoppinglist.ui.search.registerForPermissions
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.TakePicture
import androidx.core.os.bundleOf
import android.net.Uri
import ch.coop.android.app.shoppinglist.ui.login.LoginState
import ch.coop.android.app.shoppinglist.ui.login.LoginViewModel
import ch.coop.android.app.shoppinglist.ui.news.model.UiNewsItem
import ch.coop.android.app.shoppinglist.ui.news.platform.NewsViewModel
import ch.coop.android.app.shoppinglist.ui.products.ProductsViewModel
import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.SuggestionViewModel
import ch.coop.android.app.shoppinglist.ui.search.SearchView
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The main screen: the selected list's products, the drawer with the lists and the account, the add button and
 * the special features overlay. Its steps stand in the ShoppingListFragment*Closure* files.
 */
class ShoppingListFragment : BaseFragment<ShoppingListFragmentBinding>(R.layout.fragment_shopping_list) {

    /**
     * Each dependency is fetched on first use through its injection helper, and the cast throws if
     * the helper returns another type; searchViewModel is cast as nullable, so null is accepted.
     */
    internal val preferencesManager by lazy { ShoppingListFragmentSpecialInlinedInjectDefaultClosure(this, null, null)() as PreferencesManager }
    internal val updatesService by lazy { ShoppingListFragmentSpecialInlinedInjectDefaultClosure2(this, null, null)() as ShoppingListUpdatesService }
    internal val searchViewModel by lazy { ShoppingListFragmentSpecialInlinedInjectDefaultClosure3(this, null, null)() as SearchView? }
    internal val specialFeaturesCallback by lazy { ShoppingListFragmentSpecialInlinedInjectDefaultClosure4(this, null, null)() as SpecialFeaturesCallback }
    internal val imageUrlCache by lazy { ShoppingListFragmentSpecialInlinedInjectDefaultClosure5(this, null, null)() as ImageUrlCache }
    /**
     * The helper object is itself the lazy initializer, and the property is nullable, so every
     * call through shoppingListsViewModel is silently skipped when it yields null.
     */
    internal val shoppingListsViewModel: ShoppingListsViewModel? by lazy(
        ShoppingListFragmentSpecialInlinedSharedViewModelDefaultClosure2(this, null, ShoppingListFragmentSpecialInlinedSharedViewModelDefaultClosure(this), null)
    )
    internal val newsViewModel by lazy {
        ShoppingListFragmentSpecialInlinedSharedViewModelDefaultClosure4(this, null, ShoppingListFragmentSpecialInlinedSharedViewModelDefaultClosure3(this), null)() as NewsViewModel
    }
    internal val suggestionViewModel by lazy {
        ShoppingListFragmentSpecialInlinedSharedViewModelDefaultClosure6(this, null, ShoppingListFragmentSpecialInlinedSharedViewModelDefaultClosure5(this), null)() as SuggestionViewModel?
    }
    internal val loginViewModel by lazy {
        ShoppingListFragmentSpecialInlinedSharedViewModelDefaultClosure8(this, null, ShoppingListFragmentSpecialInlinedSharedViewModelDefaultClosure7(this), null)() as LoginViewModel
    }
    internal val productsViewModel: ProductsViewModel? by lazy(
        ShoppingListFragmentSpecialInlinedSharedViewModelDefaultClosure10(this, null, ShoppingListFragmentSpecialInlinedSharedViewModelDefaultClosure9(this), null)
    )

    /**
     * listId starts empty, so the first updateShoppingListItems always sees a new id and resets
     * the products.
     */
    var listId: String = ""
    internal var currentList: SingleListItem? = null
    internal var currentUser: User? = null
    /**
     * While true, setProductsModel only stores incoming models without drawing them;
     * updateProductsForBanner clears it.
     */
    internal var hasPendingUpdate = false
    private var signedIn = true
    val isSignedIn get() = signedIn
    private var news: UiNewsItem? = null
    val newsItem get() = news
    private var productsModel: ProductsUiModel? = null
    private var categoriesModel: CategoriesModel? = null
    /**
     * With no binding the comparison is null == VISIBLE, which is false.
     */
    val isSpecialFeaturesVisible get() = binding?.specialFeatureView?.visibility == View.VISIBLE

    // AI scan: photo / handwriting take a picture into the temp uri, upload picks an image; both open the scan dialog
    private val pickImageLauncher = registerForActivityResult(PickVisualMedia()) { uri -> openScanner(uri) }
    /**
     * The scanner opens only when the camera reports a saved picture; capturedImageUri is set just
     * before the launch in the granted callback below, so it holds the latest capture.
     */
    private val takePictureLauncher = registerForActivityResult(TakePicture()) { taken -> if (taken) openScanner(capturedImageUri) }
    /**
     * The callbacks are, in order, all granted, refused without rationale (a generic error
     * snackbar) and refused with rationale.
     */
    private val requestCameraPermissions = registerForPermissions(
        { capturedImageUri = createTempImageUri(); takePictureLauncher.launch(capturedImageUri) },
        { showMessage(R.string.generic_error) },
        ShoppingListFragmentRequestCameraPermissionsClosure3
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ShoppingListFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shoppingListsViewModel?.observeData(requireContext())
        productsViewModel?.observeData()
        newsViewModel.checkForNews()
        setFragmentResultListeners()
        setShoppingListItemListeners()
        initDrawer()
        binding?.toolbar?.setNavigationOnClickListener { binding?.drawerLayout?.openDrawer(GravityCompat.START) }
        // A tap opens the search, and a long press opens the special features overlay.
        binding?.fabAddProduct?.onClickListener = { shoppingListsViewModel?.navigateToSearch(findNavController()) }
        binding?.fabAddProduct?.onLongClickListener = { showSpecialFeatures() }
        binding?.specialFeatureView?.onClose = { hideSpecialFeatures() }
        // The sheet learns whether the list is shared from a non-empty participants list; with no
        // current list or null participants it gets false.
        binding?.manageListMenu?.setOnClickListener {
            shoppingListsViewModel?.navigateToBottomSheet(
                findNavController(), listId, currentList?.title, currentList?.participants?.isNotEmpty() == true, currentUser, currentList
            )
        }
        viewLifecycleOwner.lifecycleScope.launch {
            specialFeaturesCallback.shouldShowAiReminder {
                // The reminder is posted to the add button's handler and runs 1000 ms later.
                binding?.fabAddProduct?.postDelayed(ShoppingListFragmentOnCreateClosure3x1(this@ShoppingListFragment)::invoke, 1000)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { ShoppingListFragmentListenToShoppingListUpdatesClosure1x1(this@ShoppingListFragment)() }
        viewLifecycleOwner.lifecycleScope.launch {
            productsViewModel?.uiState?.collect { ShoppingListFragmentListenForProductsUpdatesClosure1x1(this@ShoppingListFragment)(it) }
        }
        // Unlike the other collectors, this one runs on Dispatchers.Default, so its helper starts
        // off the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            shoppingListsViewModel?.categoriesState?.collect { ShoppingListFragmentListenToCategoryUpdatesClosure1x1x1(this@ShoppingListFragment)(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Only a Success with a user acts; a Failure or Success(null) leaves currentUser and
            // the banner as they were.
            loginViewModel.loginState.collect { state ->
                if (state is LoginState.Success && state.data != null) {
                    currentUser = state.data
                    // isEmailVerified == false treats null as verified, so the banner shows only
                    // for an explicitly unverified, non-anonymous user.
                    if (state.data.isEmailVerified == false && !state.data.isAnonymous) {
                        binding?.drawerMenu?.showVerificationBanner()
                    } else {
                        binding?.drawerMenu?.hideVerificationBanner()
                    }
                    // The rest of the login handling is switched to the main thread, with the
                    // helper as the block.
                    withContext(Dispatchers.Main, ShoppingListFragmentListenToLoginStateClosure2x1x1(this@ShoppingListFragment, state))
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            newsViewModel.news.collect { ShoppingListFragmentListenForNewsClosure1x1(this@ShoppingListFragment)(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            newsViewModel.observeCloseAction.collect { ShoppingListFragmentListenForBannerCloseActionClosure1x1(this@ShoppingListFragment)(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // These checks run on every resume, so returning from another screen checks again for the
        // usage limit, a pending invitation and a pending recipe.
        specialFeaturesCallback.usageLimitReached(ShoppingListFragmentOnResumeClosure1x1x2(this))
        shoppingListsViewModel?.maybeShowInvitationNotification(findNavController(), this)
        shoppingListsViewModel?.maybeShowRecipeFragment(findNavController(), this)
    }

    private fun setFragmentResultListeners() {
        // Each result key is paired with a helper that gets the bundle keys it reads; only
        // "product_added" is handled inline, where it asks for the rating dialog.
        setFragmentResultListener("list_created", ShoppingListFragmentSetFragmentResultListenersInlinedTypeSafeFragmentResultListenerClosure(arrayOf("list_id"), this))
        setFragmentResultListener("login_confirmation", ShoppingListFragmentSetFragmentResultListenersInlinedTypeSafeFragmentResultListenerClosure2(arrayOf("login_confirmation"), this))
        setFragmentResultListener("share", ShoppingListFragmentSetFragmentResultListenersInlinedTypeSafeFragmentResultListenerClosure3(arrayOf("share"), this))
        setFragmentResultListener("view_change", ShoppingListFragmentSetFragmentResultListenersInlinedTypeSafeFragmentResultListenerClosure4(arrayOf("view_change"), this))
        setFragmentResultListener("accept_invitation_error", ShoppingListFragmentSetFragmentResultListenersInlinedTypeSafeFragmentResultListenerClosure5(arrayOf("accept_invitation_error"), this))
        setFragmentResultListener("keepScreenOn", ShoppingListFragmentSetFragmentResultListenersInlinedTypeSafeFragmentResultListenerClosure6(arrayOf("keepScreenOn"), this))
        setFragmentResultListener("product_added") { _, _ -> shoppingListsViewModel?.maybeShowRatingDialog(requireContext()) }
    }

    private fun setShoppingListItemListeners() {
        // With no binding, none of the grid listeners are set.
        val grid = binding?.shoppingListProducts ?: return
        // A tap toggles the product in the list shown (listId); a long press opens refine for it.
        grid.onItemSelected = { product -> productsViewModel?.toggle(listId, product) }
        grid.onLongItemClick = { product -> shoppingListsViewModel?.navigateToRefine(findNavController(), product, listId, false) }
        grid.onClearCheckedItemsSelected = {
            shoppingListsViewModel?.navigateToConfirmBottomSheet(findNavController(), currentList, currentList?.title, ch.coop.android.app.shoppinglist.ui.list.bottom_sheet.MenuBottomSheetFragment.Action.CLEAR_CHECKED)
        }
        grid.onItemSwiped = { product ->
            if (product != null) {
                // A swipe reporting no product is ignored; otherwise the product is cleared by its
                // documentId, and the outcome goes to a helper that holds the product.
                productsViewModel?.clearProductWithId(listId, product.documentId, ShoppingListFragmentSetShoppingListItemListenersClosure4x1(product, this))
            }
        }
        // The news banner: "more" opens its external link or the news overlay, "close" marks it read
        grid.onBannerDetails = { news ->
            val link = news.banner.externalOverlayLink?.forCurrentLanguage()?.let { IntentFactory.deepLink(it) }
            if (link == null) {
                // This is reached when the banner has no external link or none for the current
                // language.
                findNavController().navigate(R.id.action_shoppingListFragment_to_newsFragment)
            } else try {
                // If no app handles the link, the exception is swallowed and the tap does nothing.
                startActivity(link)
            } catch (e: ActivityNotFoundException) {
                // No app to open it
            }
        }
        grid.onBannerClose = { news -> newsViewModel.markAsRead(news.id) }
    }

    private fun initDrawer() {
        val drawer = binding?.drawerMenu ?: return
        // The list is selected before the drawer closes; the screen follows through
        // updateShoppingListItems.
        drawer.onListSelected = { list ->
            shoppingListsViewModel?.selectList(list.id)
            binding?.drawerLayout?.closeDrawers()
        }
        drawer.onNavigate = { action -> findNavController().navigate(action) }
        drawer.onOpenIntent = { intent ->
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app to open it
            }
        }
        // The login screen comes first, and edit profile opens only on success; the helper
        // receives the result in either case.
        drawer.onEditAccount = {
            loginViewModel.showLoginScreen { result ->
                result.onSuccess { shoppingListsViewModel?.navigateToEditProfile(findNavController()) }
                ShoppingListFragmentInitDrawerClosure4x1(this)(result)
            }
        }
        drawer.onSignIn = { shoppingListsViewModel?.navigateToLoginDialog(findNavController(), false, false) }
        drawer.onResendVerificationEmail = {
            @Suppress("UNCHECKED_CAST")
            NetworkStateCheck.launchNetworkCheck(viewLifecycleOwner.lifecycleScope) {
                // The unchecked cast assumes the network check hands back a ResultCallback of
                // NetworkQuality.
                ShoppingListFragmentInitDrawerClosure7x1(this)(it as ResultCallback<NetworkStateCheck.NetworkQuality>)
            }
        }
    }

    /** The selected list and all lists, from [ShoppingListsViewModel.updateListState]. */
    fun updateShoppingListItems(model: UpdateListUiModel) {
        // For example, with listId "" and a selected list "a", listId becomes "a", the stored
        // products are dropped and "a" is selected; a later call with "a" again only refreshes the
        // title and drawer.
        val selected = model.selectedListItem
        if (selected.id != listId) {
            listId = selected.id
            setProductsModel(null)
            // The list shown is the selected one (the first, when none is selected yet)
            shoppingListsViewModel?.selectList(selected.id)
        }
        currentList = selected
        binding?.toolbar?.title = selected.title
        // The drawer gets listId to mark the selected list among all lists.
        binding?.drawerMenu?.updateLists(model.listsModel, listId, updatesService)
    }

    /**
     * The model is stored even when it isn't drawn, so setCategoriesModel can draw it later; null
     * only clears the stored model and leaves the grid as it is.
     */
    fun setProductsModel(model: ProductsUiModel?) {
        productsModel = model
        if (model != null && !hasPendingUpdate) {
            updateProductsList(model, shoppingListsViewModel?.getViewType())
        }
    }

    fun updateProductsForBanner(model: ProductsUiModel, viewType: ViewType?) {
        // The flag is cleared first, so later setProductsModel calls draw again.
        hasPendingUpdate = false
        updateProductsList(model, viewType)
    }

    private fun updateProductsList(productList: ProductsUiModel, viewType: ViewType?) {
        // The draw is launched rather than run inline, so it happens after the caller returns and
        // is cancelled with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main, block = ShoppingListFragmentUpdateProductsListClosure2(viewType, this, productList))
    }

    fun setCategoriesModel(model: CategoriesModel?) {
        categoriesModel = model
        // The grid groups the products it shows anew (the categories, a new order say, may come after them);
        // updateProductsList posts, so it runs once the caller has handed the grid these categories too
        productsModel?.let(::setProductsModel)
    }

    /**
     * Only stores the item; unlike setBannerItem, it does not redraw the grid.
     */
    fun setNewsItem(item: UiNewsItem?) {
        news = item
    }

    fun setBannerItem(item: UiNewsItem?) {
        // The redraw uses the grid's current items, not productsModel, and does nothing when the
        // grid has none.
        news = item
        // The grid shows (or drops) the banner above the products it shows
        binding?.shoppingListProducts?.recyclerViewItems?.let { updateProductsForBanner(it, shoppingListsViewModel?.getViewType()) }
    }

    fun setSignedIn(signedIn: Boolean) {
        this.signedIn = signedIn
    }

    private fun showSpecialFeatures() {
        // The listeners are set anew each time the overlay opens, so onSignInClick reflects
        // whether the current user is anonymous at that moment.
        setSpecialFeaturesListeners()
        binding?.specialFeatureView?.visibility = View.VISIBLE
        binding?.specialFeatureView?.show()
    }

    fun hideSpecialFeatures() {
        // The content is hidden at once, and the rest of the closing runs in a helper launched in
        // the view lifecycle scope.
        binding?.specialFeatureView?.hideContent()
        viewLifecycleOwner.lifecycleScope.launch(block = ShoppingListFragmentHideSpecialFeaturesClosure1x1(this))
    }

    private fun setSpecialFeaturesListeners() {
        binding?.specialFeatureView?.onHelpClick = { findNavController().navigate(R.id.specialFeaturesHelpFragment) }
        // The overlay closes and the action is stored before the request, because openScanner
        // later reads its scanType.
        binding?.specialFeatureView?.onActionClick = {
            hideSpecialFeatures()
            specialFeatureAction = it
            when (it) {
                SpecialFeatureActionType.PhotoOfProduct, SpecialFeatureActionType.HandWriting ->
                    requestCameraPermissions.launch(arrayOf(android.Manifest.permission.CAMERA))
                SpecialFeatureActionType.UploadImage ->
                    pickImageLauncher.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
            }
        }
        // anonymous users are asked to sign in first
        binding?.specialFeatureView?.onSignInClick = if (loginViewModel.isCurrentUserAnonymous()) {
            { hideSpecialFeatures(); loginViewModel.showLoginScreen(ShoppingListFragmentSetSpecialFeaturesListenersClosure4x1(this)) }
        } else null
    }

    private fun openScanner(uri: Uri?) {
        // A picker closed without a choice gives null, and nothing opens.
        if (uri == null) return
        // The scan screen gets the image uri as a string, the scan type and the list title, or an
        // empty string when there is no current list.
        findNavController().navigate(
            R.id.scanProductsFragment,
            bundleOf("uri" to uri.toString(), "scanType" to specialFeatureAction.scanType, "currentListName" to currentList?.title.orEmpty())
        )
    }

    /** Opens the chooser of a share intent. */
    fun handleResultIntent(intent: Intent) {
        startActivity(intent)
    }

    fun showMessage(message: Int, duration: Int = Snackbar.LENGTH_LONG) {
        // requireView throws when the fragment has no view.
        Snackbar.make(requireView(), message, duration).show()
    }

    fun maybeShowTutorialOf() {
        // The tutorial runs 500 ms after posting, and only when the grid exists.
        binding?.shoppingListProducts?.postDelayed(TutorialRunnable(this), 500)
    }

    fun shoppingListsViewModelOf() = shoppingListsViewModel

    fun loginViewModelOf() = loginViewModel

    fun imageUrlCacheOf() = imageUrlCache
}
