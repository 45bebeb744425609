/*
 * Shows a bottom sheet where the user picks an image, either from the system photo picker or by
 * taking a new photo. The chosen URI goes back to the caller as the "mediaChooser" fragment result
 * under "uri", or null if the user cancels or the capture fails. A camera tap first goes through
 * PermissionRequest, which calls launchCamera when access is granted. launchCamera locks the
 * orientation, points TakePicture at a FileProvider URI and keeps that URI in capturedImageUri.
 * Both launchers end in returnImageResult, which restores the orientation saved in onCreate. The
 * launchers are property initializers, so they are registered before the fragment is created, as
 * the Activity Result API requires.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.media_chooser

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import app.databinding.MediaChooserBinding
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentBottomSheet
import ch.coop.android.app.shoppinglist.ui.products.refine.media_chooser.PermissionRequest
import java.io.File

class MenuMediaChooser : BaseFragmentBottomSheet<MediaChooserBinding>() {

    /**
     * TakePicture reports only a Boolean, so this field supplies the URI to return after a
     * successful capture.
     */
    private var capturedImageUri: Uri? = null
    /**
     * Replaced in onCreate by the activity's current requested orientation.
     */
    private var savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    /**
     * The name is fixed, so each capture overwrites the previous file in cacheDir.
     */
    private val tempFileName = "temp_captured_image.jpg"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MediaChooserBinding {
        return MediaChooserBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // resolveAppIcon returns null when no app handles the intent, and then the layout's own
        // icon stays.
        val cameraAppIcon = resolveAppIcon(requireContext(), Intent(MediaStore.ACTION_IMAGE_CAPTURE))
        val galleryAppIcon = resolveAppIcon(requireContext(), Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))

        if (cameraAppIcon != null) binding?.cameraIcon?.setImageDrawable(cameraAppIcon)
        if (galleryAppIcon != null) binding?.galleryIcon?.setImageDrawable(galleryAppIcon)

        // The outcome depends on PermissionRequest: launchCamera if granted, otherwise either
        // navigating up or opening the app's settings.
        binding?.cameraContainer?.setOnClickListener { permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA)) }
        binding?.galleryContainer?.setOnClickListener {
            pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    companion object

    // region Permissions
    private val permissionLauncher = PermissionRequest.register(
        this,
        { launchCamera() },
        { findNavController().navigateUp() },
        { openAppSettings() }
    )


    private val pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            returnImageResult(uri)
        }

    /**
     * On failure or cancel, null is returned rather than the URI of a file that may be empty or
     * stale.
     */
    private val takePictureLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            returnImageResult(if (success) capturedImageUri else null)
        }

    private fun resolveAppIcon(context: Context, intent: Intent): Drawable? {
        val packageManager = context.packageManager

        // From API 33 the query takes ResolveInfoFlags. Older versions use the int overload with
        // the same MATCH_DEFAULT_ONLY filter.
        val resolveInfos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
        } else {
            @Suppress("DEPRECATION")
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        }

        // Only the first matching app's icon is used.
        return resolveInfos.firstOrNull()?.activityInfo?.loadIcon(packageManager)
    }

    private fun launchCamera() {
        // capturedImageUri is not kept in saved state, so a rotation that recreates the fragment
        // during capture would lose it.
        lockOrientation()
        val uri = createCaptureUri()
        capturedImageUri = uri
        takePictureLauncher.launch(uri)
    }

    private fun createCaptureUri(): Uri {
        val file = File(requireContext().cacheDir, tempFileName)
        // getUriForFile throws unless the provider with this authority declares a path that covers
        // cacheDir.
        return FileProvider.getUriForFile(requireActivity().applicationContext, "ch.coop.android.app.shoppinglist.provider", file)
    }

    private fun lockOrientation() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }

    private fun restoreOrientation() {
        requireActivity().requestedOrientation = savedOrientation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read here, before lockOrientation can change it, so restoreOrientation puts back the
        // activity's own setting.
        savedOrientation = requireActivity().requestedOrientation
    }

    private fun returnImageResult(uri: Uri?) {
        // Runs for every outcome of both launchers, so the lock from launchCamera is always
        // undone.
        restoreOrientation()
        findNavController().navigateUp()
        setFragmentResult("mediaChooser", bundleOf("uri" to uri))
    }

    private fun openAppSettings() {
        findNavController().navigateUp()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", requireContext().packageName, null)
            // NEW_TASK opens the settings screen in its own task. The "package" URI selects this
            // app's details page.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }
}
