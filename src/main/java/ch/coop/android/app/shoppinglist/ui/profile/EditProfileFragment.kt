/*
 * Runs the profile editing screen: it fills in the signed-in user's data, checks the name fields
 * as they change, saves them, and manages the profile picture. onViewCreated wires up every
 * listener and starts the login-state collection that sets the initial state. Saving and photo
 * removal both read the userId of the user field, so that field must be set before either runs.
 * Photo choice, cropping and removal are passed through NetworkStateCheck or profileViewModel to
 * separate closure classes, and those classes take this fragment as an argument. Results from the
 * photo bottom sheet and the connection-error dialog come back through fragment result keys.
 */
package ch.coop.android.app.shoppinglist.ui.profile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.google.android.material.snackbar.Snackbar
import app.databinding.FragmentEditProfileBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.hideKeyboard
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import ch.coop.android.app.shoppinglist.ui.login.LoginViewModel
import ch.coop.android.app.shoppinglist.usecase.login.DisplayNameInputState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import ch.coop.android.app.shoppinglist.common.log.AppLogger as SafeExecution
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EditProfileFragment : BaseFragmentDialog<FragmentEditProfileBinding>() {

    /**
     * Injected by Koin and used only through safe calls, so when it is null every save, validation
     * and navigation request that goes through it does nothing.
     */
    internal val profileViewModel: ProfileActions? by inject()
    /**
     * Shared with the activity, so it exposes the same login state that the login screens use.
     */
    internal val loginViewModel: LoginViewModel? by sharedViewModel()

    /**
     * Holds the user being edited; saveProfile and photo removal read its userId with a non-null
     * assertion.
     */
    internal var user: User? = null

    /**
     * Hides the keyboard before navigating up, because requireView needs the view, and the view is
     * torn down once the fragment leaves.
     */
    private fun navigateBack() {
        requireView().hideKeyboard()
        findNavController().navigateUp()
    }

    /**
     * Each of the three fields is trimmed before the check, so a value of only spaces counts as
     * empty. Nothing is saved and the screen stays open unless all three fields hold text.
     */
    private fun submitIfValid() {
        val userLocalName = binding?.editProfileName?.editText?.text.toString().trim()
        val userFirstName = binding?.editProfileFirstName?.editText?.text.toString().trim()
        val userLastName = binding?.editProfileLastName?.editText?.text.toString().trim()
        if (userLocalName.isNotEmpty() && userFirstName.isNotEmpty() && userLastName.isNotEmpty()) {
            saveProfile()
            navigateBack()
        }
    }

    private fun saveProfile() {
        val firstName = binding?.editProfileFirstNameText?.text.toString()
        val lastName = binding?.editProfileLastNameText?.text.toString()
        val displayName = binding?.editProfileNameText?.text.toString()
        // checkedRadioButtonId gives an id, but the saved option is a position, so the checked
        // view is looked up and its child index is used. For example, the third chip gives 2. The
        // fallback 0 applies only when binding or chips is null.
        val checkedChip = binding?.chips?.findViewById<View>(binding?.chips?.checkedRadioButtonId ?: View.NO_ID)
        val translationOption = binding?.chips?.indexOfChild(checkedChip) ?: 0
        profileViewModel?.updatePersonalData(
            user!!.userId,
            firstName, lastName,
            displayName,
            translationOption
        )
    }

    private fun setInitialState() {
        // Tied to the view lifecycle and active only while started, so collection stops when the
        // view goes away.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Null login states are dropped, and collectLatest cancels handling of an older state
            // as soon as a newer one arrives.
            loginViewModel?.loginState?.filterNotNull()?.collectLatest(
                EditProfileFragmentSetInitialStateClosure1x1(this@EditProfileFragment)
            )
        }
    }

    /**
     * A null or blank URL shows the default account drawable. Any other value is loaded by Glide,
     * cropped to a circle, with the same drawable as placeholder.
     */
    internal fun showProfilePicture(displayProfileImage: String?) {
        if (displayProfileImage.isNullOrBlank()) {
            binding?.accountUserImage!!.setImageResource(R.drawable.ic_baseline_account_circle_100)
        } else {
            // The image load is skipped when the view or its context is gone.
            view?.context?.let {
                Glide.with(it)
                    .load(displayProfileImage)
                    .placeholder(R.drawable.ic_baseline_account_circle_100)
                    .circleCrop()
                    .into(binding?.accountUserImage!!)
            }
        }
    }

    internal fun startCrop() {
        // No source URI is passed. The crop is locked to a 1:1 oval with guidelines on, and the
        // crop button reuses the general save label.
        cropImage.launch(
            CropImageContractOptions(null, CropImageOptions(
                guidelines = CropImageView.Guidelines.ON,
                cropShape = CropImageView.CropShape.OVAL,
                fixAspectRatio = true, aspectRatioX = 1, aspectRatioY = 1,
                cropMenuCropButtonTitle = getString(R.string.general_button_save),
                activityMenuIconColor = requireContext().getColor(R.color.colorAccent)
            ))
        )
    }

    /**
     * Declared as a property initializer so the launcher is registered when the fragment is
     * constructed, before startCrop can launch it.
     */
    private val cropImage = registerForActivityResult(CropImageContract()) { result ->
        onCropResult(result)
    }

    /**
     * On success, a non-null bitmap is passed to EditProfileFragmentCropImageClosure1x1 inside a
     * network check. A failed crop only logs its error.
     */
    private fun onCropResult(result: CropImageView.CropResult) {
        if (result.isSuccessful) {
            val bitmap = result.getBitmap(requireContext())
            context?.let { result.getUriFilePath(it) }
            bitmap?.let { croppedImage ->
                NetworkStateCheck.launchNetworkCheck(
                    viewLifecycleOwner.lifecycleScope,
                    EditProfileFragmentCropImageClosure1x1(this, croppedImage)
                )
            }
        } else {
            debug(result.error.toString())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logAll("EditProfile fragment view created.")

        // The view model gets the fragment's own lifecycle scope and lifecycle, not the view's,
        // before any listener below can call into it.
        profileViewModel?.let {
            it.scope = lifecycleScope
            it.lifecycle = lifecycle
        }

        setInitialState()

        binding?.toolbar?.setNavigationOnClickListener { navigateBack() }
        binding?.buttonEditPicture?.setOnClickListener {
            requireView().hideKeyboard()
            findNavController().navigate(R.id.action_editProfileFragment_to_editProfilePictureBottomSheet)
        }
        binding?.editProfileLayout?.setOnClickListener {
            requireView().hideKeyboard()
        }
        // The bottom sheet reached from buttonEditPicture answers under this key. getBoolean
        // returns false for a missing flag, and both flags can be true in one result, in which
        // case choosing runs before removal.
        setFragmentResultListener("edit_photo_request") { _, bundle ->
            val chooseFile = bundle.getBoolean("choose_photo")
            val removeFile = bundle.getBoolean("remove_photo")

            if (chooseFile) {
                NetworkStateCheck.launchNetworkCheck(
                    viewLifecycleOwner.lifecycleScope,
                    EditProfileFragmentOnViewCreatedClosure4x1(this@EditProfileFragment)
                )
            }

            if (removeFile) {
                profileViewModel?.deleteProfilePictureUrl(
                    user!!.userId,
                    EditProfileFragmentOnViewCreatedClosure4x2(this@EditProfileFragment)
                )
            }
        }
        // A true flag under this key shows the no-connection snackbar; false or a missing flag
        // does nothing.
        setFragmentResultListener("internet_connection_error") { _ , bundle ->
            val isConnected = bundle.getBoolean("internet_connection_error")
            if(isConnected) {
                Snackbar.make(
                    requireView(),
                    getString(R.string.general_error_nointernetconnection),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
        binding?.editProfileName?.editText?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The input is trimmed before validation. VALID_INPUT clears the error and disables it
            // so the layout frees the error space. Required and max-length states set an error
            // text, and any other state leaves the field unchanged.
            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val displayNameInputPair = profileViewModel?.getDisplayNameInputState(text.toString().trim())
                val displayNameInputState = displayNameInputPair?.data
                when (displayNameInputState) {
                    DisplayNameInputState.VALID_INPUT -> {
                        binding?.editProfileName?.error = null
                        binding?.editProfileName?.isErrorEnabled = false
                    }
                    DisplayNameInputState.FIELD_IS_REQUIRED -> {
                        binding?.editProfileName?.error =
                            getString(R.string.validation_text_required)
                    }
                    DisplayNameInputState.MAX_LENGTH_REACHED -> {
                        // The max-length error is the fixed text 128/128 rather than a string
                        // resource.
                        binding?.editProfileName?.error = "128/128"
                    }
                    else -> {}
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        binding?.editProfileFirstNameText?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The first-name field is checked with the same display-name validator and error
            // handling as the display-name field.
            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val displayNameInputPair = profileViewModel?.getDisplayNameInputState(text.toString().trim())
                val displayNameInputState = displayNameInputPair?.data
                when (displayNameInputState) {
                    DisplayNameInputState.VALID_INPUT -> {
                        binding?.editProfileFirstName?.error = null
                        binding?.editProfileFirstName?.isErrorEnabled = false
                    }
                    DisplayNameInputState.FIELD_IS_REQUIRED -> {
                        binding?.editProfileFirstName?.error =
                            getString(R.string.validation_text_required)
                    }
                    DisplayNameInputState.MAX_LENGTH_REACHED -> {
                        binding?.editProfileFirstName?.error = "128/128"
                    }
                    else -> {}
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        binding?.editProfileLastNameText?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The last-name field is also checked with the display-name validator, so all three
            // names follow the same rules.
            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val displayNameInputPair = profileViewModel?.getDisplayNameInputState(text.toString().trim())
                val displayNameInputState = displayNameInputPair?.data
                when (displayNameInputState) {
                    DisplayNameInputState.VALID_INPUT -> {
                        binding?.editProfileLastName?.error = null
                        binding?.editProfileLastName?.isErrorEnabled = false
                    }
                    DisplayNameInputState.FIELD_IS_REQUIRED -> {
                        binding?.editProfileLastName?.error =
                            getString(R.string.validation_text_required)
                    }
                    DisplayNameInputState.MAX_LENGTH_REACHED -> {
                        binding?.editProfileLastName?.error = "128/128"
                    }
                    else -> {}
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        binding?.editProfileEmail?.editText?.setOnClickListener {
            requireView().hideKeyboard()
        }

        // Only the IME done action submits and returns true to consume the event; other actions
        // return false so the default handling still runs.
        binding?.editProfileName?.editText?.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                submitIfValid()
                true
            } else {
                false
            }
        }

        binding?.btnSaveEditProfile?.setOnClickListener {
            submitIfValid()
        }

        // Any Throwable from navigation is caught and logged through the logger imported as
        // SafeExecution, so the click cannot crash the screen.
        binding?.btnDeleteAccount?.setOnClickListener {
            try {
                profileViewModel?.navigateToDeleteAccount(findNavController())
            } catch (e: Throwable) {
                SafeExecution.logger.error("Failed to execute block.", e)
            }
        }

        // Logout navigation uses the same catch-and-log guard as account deletion.
        binding?.logoutButton?.setOnClickListener {
            try {
                profileViewModel?.navigateToLogout(findNavController())
            } catch (e: Throwable) {
                SafeExecution.logger.error("Failed to execute block.", e)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEditProfileBinding {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        return FragmentEditProfileBinding.inflate(inflater, container, false)
    }
}

// The keyboard helper is a plain function; the screen calls it on its view
private fun View.hideKeyboard() = hideKeyboard(this)
