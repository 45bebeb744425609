package ch.coop.android.app.shoppinglist.ui.list

import com.albedor.android.apprating.lib.utils.Rating
import com.albedor.android.apprating.lib.events.RatingLaterEvent
import com.albedor.android.apprating.lib.ui.RatingDialogConfig

/**
 * The app's part of the rating dialog's choices (the library records RateLaterEvent/NeverClickedEvent itself);
 * the other version's cancel/dismiss/outside-touch hooks have no counterpart in [RatingDialogConfig].
 */
internal class ShoppingListsViewModelMaybeShowRatingDialogClosure1x1x1(
    private val model: ShoppingListsViewModel
) : (RatingDialogConfig) -> Unit {

    override fun invoke(ratingDialog: RatingDialogConfig) {
        // Assigning the hooks replaces any handlers already set on this config.
        ratingDialog.onRateLaterClick = {
            model.debug("Later button clicked")
            Rating.recordEvent(RatingLaterEvent("eventLaterKey", -30))
        }
        // Only logs; no event is recorded here, unlike the later choice.
        ratingDialog.onNeverClick = {
            model.debug("Never button clicked")
        }
    }
}
