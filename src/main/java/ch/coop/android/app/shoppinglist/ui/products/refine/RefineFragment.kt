/*
 * A base dialog fragment for refining one shopping-list product. It reads the product, list id and
 * flags from its arguments, then fills the name, note, image and category views from them. It also
 * wires validation, suggestion and navigation listeners. Changes leave through onSubmit, which
 * calls edit; edit does nothing here and is filled by subclasses. The change-category screen sends
 * the chosen category back as a fragment result, which updates the local product copy and its
 * image and sets isCategoryChanged. product must be set in onCreateView before onViewCreated and
 * setUpView read it.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentRefineBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.hideKeyboard
import ch.coop.android.app.shoppinglist.common.extensions.showKeyboard
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.services.category.model.CategoriesModel
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.isCustomProduct
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.products.ProductsViewModel
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.SuggestionViewModel
import ch.coop.android.app.shoppinglist.ui.search.SearchView
import com.bumptech.glide.Glide
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.model.UiSuggestion
import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCache as ImageLoader
import ch.coop.android.app.shoppinglist.common.log.runSafely
import ch.coop.android.app.shoppinglist.usecase.list.participants.ParticipantRepository
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Abstract: subclasses fill edit and setupClickListeners, and may override setUpView,
 * bindCloseButton, navigateBack, setFragmentResultListeners and onSuggestionSelected.
 */
abstract class RefineFragment : BaseFragmentDialog<FragmentRefineBinding>(true) {

    /**
     * Koin's sharedViewModel scopes these view models to the host activity, so other fragments in
     * the same activity see the same instances and state.
     */
    internal val shoppingListsViewModel: ShoppingListsViewModel by sharedViewModel()
    val productsViewModel: ProductsViewModel by sharedViewModel()
    val searchService: SearchView by inject()
    private val imageLoader: ImageLoader by inject()
    val participantRepository: ParticipantRepository by inject()
    val suggestionViewModel : SuggestionViewModel by sharedViewModel()
    /**
     * Applied to the note input only. The first filter treats an insert of exactly one newline as
     * a submit and replaces it with nothing. In any other inserted text it turns newlines into
     * spaces, so pasting "milk\nfresh" gives "milk fresh". The second filter caps the note at 128
     * characters and passes its error flag to showMaxCharactersError.
     */
    private val inputFilters = arrayOf<InputFilter>(
        InputFilter { source, start, end, dest, dstart, dend ->
            // Detect a new line
            if (source.toString() == "\n") {
                // Complete the input immediately when newline is detected
                onSubmit()
                ""
            } else {
                // Allow normal input without line breaks
                source.toString().replace("\n", " ") // Replace newline with space
            }
        }
        ,
        CharacterLimitFilter(128) { hasError ->
            showMaxCharactersError(hasError)
        }
    )
    /**
     * Both lateinit: product is set in onCreateView and listId in onViewCreated, and reading
     * either earlier throws UninitializedPropertyAccessException.
     */
    lateinit var product: ShoppingListProduct
    lateinit var listId: String
    private var fromTutorial: Boolean = false
    var categoriesModel: CategoriesModel? = null
    var isCategoryChanged = false
    internal var pendingText: String? = null
    /**
     * Delegates.notNull throws IllegalStateException if these are read before onViewCreated
     * assigns them.
     */
    private var showKeyboard by Delegates.notNull<Boolean>()
    internal var currentCategory by Delegates.notNull<Int>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A plain as cast, so a missing "product" argument throws here instead of yielding null.
        this.product = arguments?.get("product") as ShoppingListProduct
        // Suggestions start loading before the view exists, keyed by the product id.
        this.suggestionViewModel?.loadProductSuggestions(product.productId)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRefineBinding = FragmentRefineBinding.inflate(
        inflater,
        container,
        false,
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adjust the bottom padding when the keyboard appears
        insetsListener = { _, insets ->
            binding?.contentLayout?.let { contentLayout ->
                contentLayout.setPadding(contentLayout.paddingLeft, contentLayout.paddingTop, contentLayout.paddingRight, insets.bottom)
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listId = arguments?.get("listId") as String
        // Missing or non-Boolean arguments fall back to showing the keyboard and to not coming
        // from the tutorial.
        showKeyboard = arguments?.get("showKeyboard") as? Boolean ?: true
        fromTutorial = arguments?.get("fromTutorial") as? Boolean ?: false
        // The Long category id is narrowed to Int, the form used in the navigation bundle and the
        // category_changed result.
        currentCategory = product.categoryId.toInt()
        // Both collectors run in the view lifecycle scope and are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            shoppingListsViewModel.categoriesState.collectLatest(RefineFragmentOnViewCreatedClosure1x1(this@RefineFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            shoppingListsViewModel.updateListState.collectLatest { }
        }
        // setUpView runs before the listeners below, so its setText calls already reach the note
        // watcher it attaches. The toolbar listener set later in this method replaces whatever
        // bindCloseButton installs.
        setUpView()
        setFragmentResultListeners()
        bindCloseButton()
        setupClickListeners()

        binding?.nameLayout?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            // Any edit clears the old error and highlights the field when it is non-empty. Blank
            // text then shows the required error, so "  " is both highlighted and flagged.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding?.nameLayout?.error = null // Clear error message
                binding?.nameLayout?.isErrorEnabled = false
                binding?.setHighlighted(s.toString().isNotEmpty())

                showTextRequiredError(s != null && s.isBlank())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Validates again when focus leaves, so an untouched empty name is flagged too.
        binding?.nameLayout?.editText?.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                val editText = view as? EditText
                showTextRequiredError(editText?.text?.isBlank() == true) // Validate on focus loss
            }
        }

        binding?.toolbar?.setNavigationOnClickListener {
            onSubmit()
        }

        // Open change category
        binding?.detailsLayout?.setOnClickListener {
            runSafely {
                // Make sure keyboard hide
                hideKeyboard(requireView())
                // Now navigate
                findNavController().navigate(
                    R.id.action_refineFragment_to_changeCategoryFragment,
                    bundleOf("listId" to listId, "productId" to product.productId, "initialCategory" to currentCategory)
                )
                // Hidden until the category result comes back
               binding?.productImage?.visibility = View.INVISIBLE
            }
        }

        // Only custom products can change category; for others the row is disabled, the arrow
        // hidden and the elevation removed.
        if(isCustomProduct(product).not()){
            binding?.detailsLayout?.isEnabled = false
            binding?.forwardIcon?.visibility = View.GONE
            binding?.detailsLayout?.elevation = 0f
        }else{
            NetworkStateCheck.launchNetworkCheck(
                coroutineScope = viewLifecycleOwner.lifecycleScope,
                callback = { callback ->
                    callback.onFailure(RefineFragmentOnViewCreatedClosure7x1(this))
                }
            )
        }
        binding?.noteInput?.filters = inputFilters

        // The name input submits only on the IME Done action and consumes it.
        binding?.nameInput?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onSubmit()
                true
            } else false
        }
        // The note input submits on IME Done with no key event, or on an Enter key-down from a
        // hardware key. Either case returns true, so the key is consumed and adds no line break.
        binding?.noteInput?.setOnEditorActionListener { _, actionId, event ->

            if ((actionId == EditorInfo.IME_ACTION_DONE && event == null) ||
                (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                onSubmit() // Trigger submit
                true
            } else {
                false
            }
        }

    }

    /**
     * The suggestion observer and the note watcher are set up before the note text is filled in.
     * Setting the description therefore already sends it to onDescriptionChange.
     */
    open fun setUpView(){
        updateImage()
        observeSuggestions()
        // Observe the text in the NoteInputText field
        binding?.noteInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each text change launches its own coroutine on the Default dispatcher to pass
                // the new note text to the suggestion view model.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    suggestionViewModel.onDescriptionChange(s.toString())
                }
            }
            override fun afterTextChanged(s: Editable?) {
            }
        })
        updateAttachmentImage(product.attachmentImage)
        // The sheet opens expanded only for custom products, and starts highlighted regardless of
        // the name.
        binding?.setExpanded(isCustomProduct(product))
        binding?.setHighlighted(true)
        binding?.noteInput?.setText(product.description)
        binding?.nameInput?.setText(product.name.forCurrentLanguage())
        binding?.titleText?.text = product.name.forCurrentLanguage()
        // When the keyboard is requested, focus goes to the note input rather than the name.
        if (showKeyboard) {
            val noteInput = binding?.noteInput
            noteInput?.requestFocus()
            if (noteInput != null) {
                showKeyboard(noteInput)
            }
        }
    }

    /**
     * The change-category result only acts when the category differs. For example, with current 3
     * and result 5, the product copy gets categoryId 5L, the label shows category 5's name in the
     * current language, isCategoryChanged becomes true and the image reloads. A null or empty name
     * shows the uncategorized text.
     */
    open fun setFragmentResultListeners() {
        setFragmentResultListener("category_changed") { _, bundle ->
            val result = bundle.getInt("category_changed")
            if(currentCategory != result){
                this.currentCategory = result
                this.product = product.copy(categoryId = currentCategory.toLong())
                val categoryName = categoriesModel?.data?.find { it.categoryId == result }?.name?.forCurrentLanguage()
                binding?.categoryName?.text = if(categoryName.isNullOrEmpty()) getString(R.string.general_text_uncategorized) else categoryName
                this.isCategoryChanged = true
                // Refresh the product image
                updateImage()
            }
            // Visible Again when changed or not changed
           binding?.productImage?.visibility = View.VISIBLE
        }
        // The suggestions arrive as an unchecked cast to List<UiSuggestion> and are deleted for
        // the current product.
        setFragmentResultListener("delete_suggestions") { _, bundle ->
            val suggestions = bundle.get("suggestions") as List<UiSuggestion>
            suggestionViewModel?.deleteSuggestions(product, suggestions, RefineFragmentSetFragmentResultListenersClosure2x1(this, suggestions))
        }
    }

    /**
     * Uses the fragment's own lifecycleScope, not the view's. repeatOnLifecycle restarts the block
     * each time the fragment reaches STARTED and cancels it when the fragment stops.
     */
    private fun observeSuggestions() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                RefineFragmentObserveSuggestionsClosure1x1(this@RefineFragment)(this)
            }
        }
    }
    /**
     * The single submit path, reached from the toolbar, the Done and Enter actions and the newline
     * filter; subclasses may override it, and here it only calls edit.
     */
    open fun onSubmit() {
        edit()
    }

    /** Saves what the sheet changed (the products on the list, [RefineProductsFragment]). */
    open fun edit() {
    }

    /** Wires the product's action buttons (move, delete, photo). */
    open fun setupClickListeners() {
    }

    /**
     * Lets code outside this class toggle the note field's max-characters error.
     */
    internal fun updateMaxCharactersError(exceeded: Boolean) = showMaxCharactersError(exceeded)

    internal fun setPendingTextOf(text: String?) {
        pendingText = text
    }
    open fun bindCloseButton() {
        binding?.toolbar?.setNavigationOnClickListener {
            onSubmit()
        }
    }

    /**
     * Returns early when the view is gone. The rounded background appears only when the product
     * has a Coop image URL, and the loader then draws the product into the image view.
     */
    internal fun updateImage() {
        if (binding?.productImage == null) return
        // Rounded background when the product has a Coop image
        if (product.coopProductImageUrl != null) {
            binding?.imageBackground?.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_rounded_corners, context?.theme)
        }
        else {
            // No background otherwise
            binding?.imageBackground?.background = null
        }
        imageLoader.loadProductImage(requireContext(), binding?.productImage, product)
    }
    /**
     * A non-blank URL shows the attachment, hides Add Photo and gives the delete button a
     * right-rounded background. A null or blank URL reverses all three.
     */
    private fun updateAttachmentImage(imageUrl: String?) {
        // Check if the image URL is set
        if (!imageUrl.isNullOrBlank()) {
            // Load the image using Glide
            view?.context?.let {
                Glide.with(it)
                    .load(imageUrl)
                    .into(binding?.attachmentImage!!)
            }
            // Show the attached image container and hide the "Add Photo" button
            binding?.attachedImageContainer?.visibility = View.VISIBLE
            binding?.addPhotoButton?.visibility = View.GONE

            // Set the background of deleteProductButton to bg_rounded_corners_right
            binding?.deleteProductButton?.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded_corners_right)
        } else {
            // Hide the attached image container and show only the "Add Photo" button
            binding?.attachedImageContainer?.visibility = View.GONE
            binding?.addPhotoButton?.visibility = View.VISIBLE

            // Set the background of deleteProductButton to bg_middle_button
            binding?.deleteProductButton?.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_middle_button)
        }
    }
    /**
     * The error text is set to an empty string when valid, and isErrorEnabled controls whether the
     * error area shows.
     */
    internal fun showTextRequiredError(isInputEmpty: Boolean) {
        // Show error message only if the input is empty
        binding?.nameLayout?.error = if (isInputEmpty) getString(R.string.validation_text_required) else ""
        binding?.nameLayout?.isErrorEnabled = isInputEmpty // Ensure error state is updated
    }

    /**
     * Despite the parameter name, true means the note is over the character limit and shows the
     * max-characters message.
     */
    internal fun showMaxCharactersError(isInputEmpty: Boolean) {
        // Show error message only if the character limit is exceeded
        binding?.noteLayout?.error = if (isInputEmpty) getString(R.string.sign_up_max_characters_message) else ""
        binding?.noteLayout?.isErrorEnabled = isInputEmpty // Ensure error state is updated
    }
    /**
     * From the tutorial, the back stack pops to the shopping list screen and keeps it (inclusive
     * false); otherwise only this screen is popped.
     */
    open fun navigateBack() {
        // Coming from the tutorial goes back to the shopping list
        if (!fromTutorial) findNavController().popBackStack() else findNavController().popBackStack(R.id.shoppingListFragment, false)
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Back is handled on ACTION_UP through navigateBack and consumed. The matching ACTION_DOWN
        // returns false and goes to default handling.
        dialog.setOnKeyListener { _, keyCode, event ->
            // This is for back arrow or back button
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                navigateBack()
                // return true means consume the event
                true
            } else {
                false
            }
        }

        return dialog
    }
    /**
     * Hides the keyboard while the view still exists, before navigating away.
     */
    fun dismissKeyboardAndGoBack() {
        // Make sure keyboard hide
        hideKeyboard(requireView())
        // Now navigate
        navigateBack()
    }
    /**
     * Catalog source specificMinusCatalog saves nothing. A custom product with a non-null owner
     * other than the signed-in user also saves nothing. Otherwise the product id, the suggestion
     * id (null if none) and the current note text are saved.
     */
    open fun onSuggestionSelected(product: ShoppingListProduct, suggestion: ShoppingListProduct?) {
        // Products from the specific minus catalog are not saved as suggestions
       if(product.source != ProductSource.specificMinusCatalog){
           // Custom products owned by another user are skipped
           if(product.owner != null && product.owner != Firebase.auth.currentUser?.uid && isCustomProduct(product)){
               return
           }
           suggestionViewModel?.saveSuggestions(product.productId, suggestion?.productId, binding?.noteInput?.text.toString())
        }
    }
    /**
     * If the screen now showing is search, it is told through the show_keyboard result to bring
     * the keyboard back.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // We need to set keyboard visible on search
        if (findNavController().currentBackStackEntry?.destination?.id == R.id.searchFragment) {
            setFragmentResult("show_keyboard", bundleOf("show_keyboard" to true))
        }
    }

    companion object
}
