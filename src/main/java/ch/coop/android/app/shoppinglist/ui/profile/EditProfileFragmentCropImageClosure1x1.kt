/*
 * Handles the outcome of a network-quality check made before a cropped picture is uploaded, by
 * registering success and error actions on the ResultCallback it is given. On a good connection,
 * control runs through three nested callbacks. The upload returns a photo URL, that URL is written
 * to the user's profile, and only then is the screen left. Each of the two asynchronous steps
 * registers uploadFailed as its error action, so either failure ends the same way. The fragment's
 * user must already be set, because it is read with a non-null assertion.
 */
package ch.coop.android.app.shoppinglist.ui.profile

import android.graphics.Bitmap
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import com.google.android.material.snackbar.Snackbar
import ch.coop.android.app.shoppinglist.common.result.ResultCallback

/**
 * Runs after the network check for a cropped picture: on a good connection it uploads
 * the bitmap, stores the returned photo URL and navigates back; otherwise it shows a snackbar.
 */
internal class EditProfileFragmentCropImageClosure1x1(
    private val fragment: EditProfileFragment,
    private val bitmap: Bitmap
) : (ResultCallback<NetworkStateCheck.NetworkQuality?>) -> Unit {
    override fun invoke(input: ResultCallback<NetworkStateCheck.NetworkQuality?>) {
        input.success(
            action = { quality ->
                if (quality?.name.toString() == NetworkStateCheck.NetworkQuality.GOOD.toString()) {
                    // The progress screen is pushed before the upload starts, so the later
                    // navigateUp, on success or in uploadFailed, leaves it.
                    fragment.findNavController().navigate(R.id.action_editProfileFragment_to_progressAndErrorFragment)
                    fragment.profileViewModel
                        ?.uploadProfilePicture(
                            fragment.user!!.userId,
                            bitmap = bitmap,
                            callback = { photoUrlCallback: ResultCallback<String> ->
                                photoUrlCallback.success(
                                    action = { photoUrl: String? ->
                                        fragment.profileViewModel
                                            ?.updateProfilePictureUrl(
                                                fragment.user!!.userId,
                                                photoUrl.orEmpty(),
                                                { unitCallback: ResultCallback<Unit> ->
                                                    unitCallback.success(
                                                        action = { fragment.findNavController().navigateUp() },
                                                    )
                                                    // A failure to store the URL is handled the same way
                                                    // as a failed upload.
                                                    unitCallback.error(action = { uploadFailed() })
                                                }
                                            )
                                    },
                                )
                                photoUrlCallback.error(action = { uploadFailed() })
                            }
                        )
                } else {
                    Snackbar.make(
                        fragment.requireView(),
                        fragment.getString(R.string.general_error_nointernetconnection),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            },
        )
        // If the network check itself fails, the user sees the same message as for a weak
        // connection.
        input.error(
            action = {
                Snackbar.make(
                    fragment.requireView(),
                    fragment.getString(R.string.general_error_nointernetconnection),
                    Snackbar.LENGTH_SHORT
                ).show()
            },
        )
    }

    // The upload or the stored URL failed: close the progress and say so
    private fun uploadFailed() {
        // Without a view, requireView below would throw, so the method returns and nothing is
        // shown.
        if (fragment.view == null) return
        fragment.findNavController().navigateUp()
        Snackbar.make(fragment.requireView(), fragment.getString(R.string.profile_photo_upload_failed), Snackbar.LENGTH_LONG).show()
    }
}
