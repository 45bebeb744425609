/*
 * Runs the product search screen: each edit of the search field cancels the search job still
 * running and starts a new one on the IO dispatcher, while an empty query fills one of three tabs
 * (0 frequent, 1 recent, 2 categories). Choosing a product passes it and the shared recentProducts
 * list to the injected productActions, then clears the query and redraws the selected tab. The AI
 * button opens a blurred special-features panel whose actions lead, through camera permission,
 * camera capture or the gallery picker, to the scanner screen. While the panel is open, a back
 * callback closes it instead of leaving the screen. If productAdded is true at pause time, a
 * "product_added" fragment result is published.
 */
package ch.coop.android.app.shoppinglist.ui.search

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.TakePicture
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.albedor.android.apprating.lib.utils.Rating
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ch.coop.android.app.shoppinglist.common.extensions.hideKeyboard
import ch.coop.android.app.shoppinglist.common.extensions.showKeyboard
import ch.coop.android.app.shoppinglist.common.extensions.setClickableLinks
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventLabel
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import ch.coop.android.app.shoppinglist.services.product.model.SearchResultCriteria
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.services.product.model.maybeFindProductInRecent
import ch.coop.android.app.shoppinglist.ui.common.BaseFragment
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeatureActionType
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeaturesCallback
import ch.coop.android.app.shoppinglist.ui.login.LoginViewModel
import ch.coop.android.app.shoppinglist.ui.products.ProductsViewModel
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.R
import app.databinding.SearchBinding
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.ui.search.registerForPermissions
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import com.albedor.android.apprating.lib.events.RatingEvent

/**
 * The Koin sharedViewModel delegates resolve view models scoped to the host activity, so their
 * state outlives this fragment's view, while binding-based state is rebuilt with every view.
 */
class SearchFragment : BaseFragment<SearchBinding>(R.layout.fragment_search) {
    internal val shoppingListsViewModel: ShoppingListsViewModel by sharedViewModel()
    /**
     * Its scope and lifecycle are overwritten in onViewCreated, so each new view hands this
     * injected helper the current view's coroutine scope before any product is added.
     */
    internal val productActions: SearchView by inject()
    internal val productsViewModel: ProductsViewModel by sharedViewModel()
    internal val loginViewModel: LoginViewModel by sharedViewModel()

    /**
     * Assigned only through setSearchJob, so an earlier active search is cancelled before it is
     * replaced.
     */
    private var searchJob: Job? = null
    internal var frequentProducts: MutableList<ShoppingListProduct> = ArrayList()
    /**
     * The same list is passed to addProductToList, shown directly on the recent tab when no reload
     * is asked, and searched by findProductInRecent.
     */
    internal var recentProducts: MutableList<ShoppingListProduct> = ArrayList()
    internal val viewTypeStore: PreferencesManager by inject()
    internal val specialFeaturesViewModel: SpecialFeaturesCallback by inject()

    /**
     * Assigned in onViewCreated before setInitialState reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewType: ViewType

    /**
     * Decides whether a back press or the AI button closes the panel or takes the other path.
     */
    internal var specialFeaturesVisible: Boolean = false

    internal var snackbar: Snackbar? = null
    internal var productAdded = false

    internal var searchResults: ShoppingListProducts? = null

    /**
     * Both launchers are field initializers, so they are registered before the fragment is
     * created, as the Activity Result API requires.
     */
    private val pickImageLauncher =
        registerForActivityResult(PickVisualMedia(), ::onImagePicked)

    private val takePictureLauncher =
        registerForActivityResult(TakePicture(), ::onPhotoTaken)

    /**
     * The first lambda starts the camera capture, the second shows a long generic-error snackbar,
     * and the third does nothing.
     */
    private val requestCameraPermissions: ActivityResultLauncher<Array<String>> =
        registerForPermissions(
            {
                launchTakePicture()
            },
            {
                snackbar = Snackbar.make(requireView(), getString(R.string.generic_error), Snackbar.LENGTH_LONG)
                snackbar?.show()
            },
            {}
        )

    /**
     * Added only by enableBackCallback when the panel opens. Re-dispatching without removing it
     * first would send the back press straight back into this handler.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (specialFeaturesVisible) {
                hideSpecialFeatures()
            } else {
                // let the activity handle the back press once this callback is gone
                isEnabled = false
                remove()
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SearchBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        debug("Search fragment view created.")

        // These must be set before any add or search call, because the helper is injected and not
        // tied to this view.
        productActions.scope = viewLifecycleOwner.lifecycleScope
        productActions.lifecycle = lifecycle
        // Blocks the main thread until the first stored value arrives, so viewType is known before
        // setInitialState and the first emptySearch use it.
        val viewTypePrefs = runBlocking { viewTypeStore.getViewType().first() }
        // A stored ordinal of LIST or LIST_GROUPED gives LIST, and any other value gives TILE, so
        // grouped lists are shown here as plain lists.
        viewType =
            if (viewTypePrefs != ViewType.LIST.ordinal && viewTypePrefs != ViewType.LIST_GROUPED.ordinal)
                ViewType.TILE
            else
            ViewType.LIST

        setInitialState()
        //Add Navigation Listener to toolbar to close search
        binding?.toolbar?.setNavigationOnClickListener(::onNavigationClicked)

        val editText = binding?.searchEditText
        binding?.searchProductsGrid?.onItemSelected = { model ->
            submitSearch(model, editText)
        }
        // The defaults reload=true and fromTabChange=true make every tab change reload the new
        // tab's content.
        binding?.searchProductsGrid?.onTabSelected = {
            snackbar?.dismiss()
            emptySearch()
        }
        binding?.searchProductsGrid?.onCategoryClicked = { category ->
            hideKeyboard(requireView())
            findNavController().navigate(
                R.id.action_searchFragment_to_productsByCategoryFragment,
                bundleOf("category" to category)
            )
        }

        // Fills the tab that is selected when the view is built.
        emptySearch()

        editText?.setOnEditorActionListener { v, id, event ->
            onEditorAction(editText, v, id, event)
        }

        // launchWhenStarted defers the closure until the view lifecycle reaches STARTED and then
        // runs it on IO.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            withContext(Dispatchers.IO, SearchFragmentOnViewCreatedClosure6x1(this@SearchFragment))
        }

        // Every change fires this, including the setText(null) in submitSearch. Typing "mi" and
        // then "mil" starts two jobs, and the "mi" job is cancelled if it is still active.
        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                snackbar?.dismiss()
                val searchTerm = s.toString()
                setSearchJob(
                    viewLifecycleOwner.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = SearchFragmentOnViewCreatedClosure7x1(this@SearchFragment, searchTerm)
                    )
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //nop
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //nop
            }

        })

        // A tap on the field only dismisses the snackbar.
        binding?.searchEditText?.setOnClickListener(::onClearClicked)

        binding?.searchEditText?.setOnFocusChangeListener(::onSearchFocusChanged)

        binding?.btnAi?.setOnClickListener(::onSearchActionClicked)

        setSpecialFeaturesListeners()

        // The frequent list is refreshed only if tab 0 is selected when the result arrives; other
        // tabs ignore it.
        setFragmentResultListener("update_frequent") { _, bundle ->
            val result = bundle.getBoolean("update_frequent")
            if (result && binding?.searchProductsGrid?.selectedTab() == 0) {
                showFrequentProducts()
            }
        }

        setFragmentResultListener("show_keyboard") { _, bundle ->
            val result = bundle.getBoolean("show_keyboard")
            if (result) {
                focusSearchField()
            }
        }

        focusSearchField()

        // Runs on IO with a closure that receives this fragment, once for each view creation.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            specialFeaturesViewModel.usageLimitReached(SearchFragmentOnViewCreatedClosure13x1(this@SearchFragment))
        }

    }

    private fun onClearClicked(view: View) {
        snackbar?.dismiss()
    }

    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            snackbar?.dismiss()
        }
    }

    /**
     * With the panel closed, opening it requires internet access. Offline, the error screen opens
     * with the no-network title under the "error" key and the panel stays closed.
     */
    private fun onSearchActionClicked(view: View) {
        snackbar?.dismiss()
        if (!specialFeaturesVisible) {
            if (NetworkStateCheck.hasInternetAccess(requireContext())){
                showSearchFeatures()
            } else {
                findNavController().navigate(
                    R.id.action_searchFragment_to_progressAndErrorFragment,
                    bundleOf("error" to getString(R.string.ai_no_network_error_title)),
                )
            }
        } else {
            hideSpecialFeatures()
        }
    }

    /**
     * The back callback is added first so a back press closes the panel. The blur is built over
     * the root, using the root background as the frame-clear drawable and a radius of 1.5, before
     * the panel becomes visible.
     */
    private fun showSearchFeatures() {
        enableBackCallback()
        hideKeyboard()
        binding?.root?.let { root ->
            //hide the toolbar as it is already blurred
            binding?.toolbar?.elevation = 0f
            //Blur effect for background
            binding?.blurViewContainer?.setupWith(root)
                ?.setFrameClearDrawable(root.background)
                ?.setBlurRadius(1.5F)
        }
        specialFeaturesVisible = true
        binding?.specialFeatureView?.visibility = View.VISIBLE
        binding?.specialFeatureView?.show(true)
        setLightSystemBars(false)
    }

    /**
     * A finished job is simply replaced without a cancel, and null is accepted.
     */
    internal fun setSearchJob(value: Job?) {
        // a new search replaces the one still running
        if (searchJob?.isActive == true) {
            searchJob?.cancel()
        }
        searchJob = value
    }

    /**
     * Uses the focused view's window token, or a new unattached View when nothing has focus, then
     * clears the search field's focus.
     */
    fun hideKeyboard() {
        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = requireActivity().currentFocus ?: View(requireContext())
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        binding?.searchEditText?.clearFocus()
    }

    /**
     * The label is the search label for a typed query, otherwise the selected tab's label, with
     * tab 0 used when the binding is gone. For query "milk" on tab 1, the text is cleared and
     * emptySearch(false, true) redraws recentProducts from memory. With no query on tab 0,
     * emptySearch(false, false) leaves the frequent list as it is.
     */
    internal fun submitSearch(model: ShoppingListProduct, editText: EditText?) {
        val label = if (!editText?.text.isNullOrEmpty()) {
            TealiumEventLabel.search
        } else {
            TealiumHelper.getEventLabelForTab(binding?.searchProductsGrid?.selectedTab() ?: 0)
        }
        addProduct(model, label)
        if (!editText?.text.isNullOrEmpty()) {
            editText?.setText(null)
            emptySearch(false, true)
        } else {
            emptySearch(false, false)
        }
    }

    internal fun launchImagePicker() {
        pickImageLauncher.launch(
            PickVisualMediaRequest(PickVisualMedia.ImageOnly),
        )
    }

    /**
     * The URI is stored before launching so that onPhotoTaken can pass it to the scanner when the
     * camera returns.
     */
    internal fun launchTakePicture() {
        capturedImageUri = createTempImageUri()
        takePictureLauncher.launch(capturedImageUri)
    }

    /**
     * A failure while hiding the keyboard, such as requireView throwing once the view is gone, is
     * logged and swallowed so that navigateUp still runs.
     */
    private fun dismissAndNavigateUp() {
        snackbar?.dismiss()
        //hide keyboard when leaving the search, so it won't stay in open mode when returning from lists
        try {
            hideKeyboard(requireView())
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
        findNavController().navigateUp()
    }

    /**
     * The result is published on every pause while productAdded is true, not only the first one.
     */
    override fun onPause() {
        snackbar?.dismiss()
        super.onPause()
        if (productAdded){
            setFragmentResult("product_added", bundleOf("product_added" to true))
        }
    }

    private fun onNavigationClicked(view: View) {
        dismissAndNavigateUp()
    }

    /**
     * Tab 1 without reload shows recentProducts at once and shows noItemsLabel only when the list
     * is empty; with reload it runs a closure on IO. Tab 0 reloads only when fromTabChange is
     * true. Tab 2 shows the first categoriesState value. A null tab, when the binding is gone,
     * does nothing.
     */
    private fun emptySearch(reload: Boolean = true, fromTabChange: Boolean = true) {
        val selectedTab = binding?.searchProductsGrid?.selectedTab()
        if (selectedTab == 1) {
            debug("Tab recent is selected")
            if (!reload) {
                if (recentProducts.size != 0) {
                    binding?.noItemsLabel?.visibility = View.GONE
                } else {
                    binding?.noItemsLabel?.visibility = View.VISIBLE
                }
                binding?.searchProductsGrid?.update(true, ShoppingListProducts(recentProducts), null, viewType, true)
                return
            }
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                withContext(Dispatchers.IO, SearchFragmentEmptySearchClosure1x1(this@SearchFragment))
            }
        } else if (selectedTab == 0 && fromTabChange) {
            debug("Tab frequent is selected")

            showFrequentProducts()
        } else if (selectedTab == 2) {
            binding?.noItemsLabel?.visibility = View.GONE
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                // the all tab shows the categories
                val categories = shoppingListsViewModel.categoriesState.first()
                binding?.searchProductsGrid?.update(true, null, categories, viewType)
            }
        }
    }

    /**
     * Deferred until STARTED, then run on IO by a closure that receives this fragment.
     */
    internal fun showFrequentProducts() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            withContext(Dispatchers.IO, SearchFragmentShowFrequentProductsClosure1x1(this@SearchFragment))
        }
    }

    /**
     * The rating event is recorded for signed-in users even when the picker is cancelled; a null
     * URI skips the scanner.
     */
    private fun onImagePicked(uri: Uri?) {
        if (!loginViewModel.isCurrentUserAnonymous()) {
            Rating.recordEvent(RatingEvent("eventAppStartKey", -1))
        }
        if (uri != null) {
            openScanner(uri)
        }
    }

    /**
     * TakePicture returns true only when the image was saved to the given URI, so only then is the
     * scanner opened with capturedImageUri.
     */
    private fun onPhotoTaken(goToScanner: Boolean) {
        if (!loginViewModel.isCurrentUserAnonymous()) {
            Rating.recordEvent(RatingEvent("eventAppStartKey", -1))
        }
        if (goToScanner) {
            openScanner(capturedImageUri)
        }
    }

    /**
     * Only the GO action counts. A query of "  " trims to empty and returns false, so default
     * handling proceeds. A non-empty query consumes the action even when the grid has no first
     * item to submit.
     */
    private fun onEditorAction(editText: EditText, v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_GO) return false

        val text = binding?.searchEditText?.text?.trim()
        if (text.isNullOrEmpty()) {
            return false
        } else {
            val firstItem = binding?.searchProductsGrid?.firstItem
            if (firstItem != null) {
                submitSearch(firstItem, editText)
            }
            return true
        }
    }

    /**
     * Registering with viewLifecycleOwner removes the callback automatically when the view is
     * destroyed. Calling this again after remove adds it back.
     */
    private fun enableBackCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    private fun disableBackCallback() {
            backPressedCallback.remove()
    }

    /**
     * True only while the binding exists, tab 1 is selected and the field holds no text.
     */
    internal fun isRecentTabWithEmptyQuery(): Boolean {
        return binding?.searchProductsGrid?.selectedTab() == 1 && binding?.searchEditText?.text.isNullOrEmpty()
    }

    internal fun focusSearchField() {
        binding?.searchEditText?.requestFocus()
        binding?.searchEditText?.let { editText ->
            showKeyboard(editText)
        }
    }

    /**
     * Touching the results grid dismisses the snackbar, hides the keyboard and drops focus. Only
     * LIST changes the empty-recent image; TILE keeps the layout's own image.
     */
    private fun setInitialState() {
        binding?.searchProductsGrid?.onTouch = {
            snackbar?.dismiss()
            binding?.searchEditText?.let { hideKeyboard(it) }
            binding?.searchEditText?.clearFocus()
        }
        if (viewType == ViewType.LIST) {
            binding?.noRecentImageView?.setImageResource(R.drawable.list_ungrouped)
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            withContext(Dispatchers.IO, SearchFragmentSetInitialStateClosure2x1(this@SearchFragment))
        }
    }

    private fun setSpecialFeaturesListeners() {
        binding?.specialFeatureView?.onClose = { hideSpecialFeatures() }
        binding?.specialFeatureView?.onHelpClick = {
            findNavController().navigate(
                R.id.action_searchFragment_to_specialFeaturesHelpFragment,
            )
        }
        // specialFeatureAction is stored before any capture starts, because openScanner later
        // reads its scanType. Photo and handwriting go through the camera permission request,
        // upload opens the picker directly, and other types do nothing.
        binding?.specialFeatureView?.onActionClick = {
            hideSpecialFeatures()
            specialFeatureAction = it

            when (it) {
                SpecialFeatureActionType.PhotoOfProduct, SpecialFeatureActionType.HandWriting -> {
                    requestCameraPermission()
                }

                SpecialFeatureActionType.UploadImage -> launchImagePicker()
                else -> {}
            }
        }
        // The sign-in handler is attached only if the user is anonymous when the listeners are set
        // up; signing in later does not remove it.
        if (loginViewModel.isCurrentUserAnonymous()) {
            binding?.specialFeatureView?.onSignInClick = {
                specialFeaturesVisible = false
                binding?.specialFeatureView?.visibility = View.GONE
                loginViewModel.showLoginScreen(SearchFragmentSetSpecialFeaturesListenersClosure4x1(this))
            }
        }
    }

    /**
     * The toolbar elevation, set to 0 while the panel is open, is restored to 3 after a 100 ms
     * delay, and then a closure runs on Main.
     */
    internal fun hideSpecialFeatures() {
        disableBackCallback()
        binding?.blurViewContainer?.setBlurEnabled(false)
        specialFeaturesVisible = false
        binding?.specialFeatureView?.hideContent()
        viewLifecycleOwner.lifecycleScope.launch {
            delay(100)
            binding?.toolbar?.elevation = 3f
            withContext(Dispatchers.Main, SearchFragmentHideSpecialFeaturesClosure1x1(this@SearchFragment))
        }
    }

    /**
     * && binds tighter than ||, so the feedback shows for a single item without criteria, or
     * whenever the first item's criteria is UNKNOWN, at any list size. The link placeholder is
     * replaced with the link text, and that text becomes a clickable span that opens the product
     * intent for the first item.
     */
    internal fun updateProductFeedback(list: List<ShoppingListProduct>) {
        if (list.size == 1 && list.first().searchResultCriteria == null
            || list.first().searchResultCriteria == SearchResultCriteria.UNKNOWN
        ) {
            binding?.searchUnknown?.visibility = View.VISIBLE
            binding?.searchUnknown?.text =
                getString(R.string.custom_product_feedback).replace(
                    "{custom_product_feedback_link}",
                    getString(R.string.custom_product_feedback_link)
                )
            setClickableLinks(binding!!.searchUnknown,
                arrayOf(
                    Pair(
                        getString(R.string.custom_product_feedback_link),
                        View.OnClickListener {
                            val context = context
                            context?.startActivity(productActions.createProductIntent(requireContext(), list.first()))
                        }
                    )
                ),
                ContextCompat.getColor(requireActivity(), R.color.primary),
                false
            )

        } else {
            binding?.searchUnknown?.visibility = View.GONE
        }

    }

    /** The query was emptied (or its search failed): the tabs come back with the selected tab's products. */
    internal fun showSearchState(recentsVisible: Boolean) {
        // reload is the inverse of recentsVisible, so visible recents are redrawn from memory
        // rather than loaded again.
        binding?.searchProgressBar?.visibility = View.GONE
        emptySearch(reload = !recentsVisible)
    }

    internal fun requestCameraPermission() {
        requestCameraPermissions.launch(arrayOf(android.Manifest.permission.CAMERA))
    }

    /**
     * A null URI shows a short generic-error snackbar instead of navigating.
     */
    private fun openScanner(uri: Uri?) {
        if (uri != null) {
            findNavController().navigate(
                R.id.action_searchFragment_to_scanProductsFragment,
                bundleOf(
                    "uri" to uri.toString(),
                    "scanType" to specialFeatureAction.scanType
                )
            )
        } else {
            snackbar = Snackbar.make(requireView(), getString(R.string.generic_error), Snackbar.LENGTH_SHORT)
            snackbar?.show()

        }
    }

    /**
     * Returns at once when the view is gone. Otherwise the grid is disabled while the request
     * runs, and success and failure go to closures, the success closure receiving the product and
     * the non-null view captured here.
     */
    private fun addProduct(product: ShoppingListProduct, eventLabel: TealiumEventLabel) {
        val view = view ?: return

        binding?.searchProductsGrid?.isEnabled = false
        productActions.addProductToList(
            product,
            recentProducts,
            eventLabel,
        ) {
            it.onSuccess(SearchFragmentAddProductClosure1x1x1(this, product, view))
            it.onFailure { SearchFragmentAddProductClosure1x1x2(this)() }
        }
    }

    /**
     * Looks the product up in the in-memory recent list, passing true as the second argument.
     */
    internal fun findProductInRecent(product: ShoppingListProduct): ShoppingListProduct? =
        recentProducts.maybeFindProductInRecent(product, true)
}
