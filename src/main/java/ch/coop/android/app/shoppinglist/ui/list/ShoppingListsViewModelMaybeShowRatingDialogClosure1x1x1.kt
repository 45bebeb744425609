package ch.coop.android.app.shoppinglist.ui.list

import com.albedor.android.apprating.lib.utils.Rating
import com.albedor.android.apprating.lib.events.RatingLaterEvent
import com.albedor.android.apprating.lib.events.RatingNeverEvent
import com.albedor.android.apprating.lib.ui.RatingDialogBuilder

/**
 * Wires the rating dialog buttons to the matching rating events.
 */
internal class ShoppingListsViewModelMaybeShowRatingDialogClosure1x1x1(
    private val model: ShoppingListsViewModel
) : (RatingDialogBuilder) -> Unit {

    override fun invoke(ratingDialog: RatingDialogBuilder) {
        ratingDialog.onLater {
            model.debug("Later button clicked")
            Rating.h(RatingLaterEvent("eventLaterKey", -30))
        }
        ratingDialog.onNever {
            model.debug("Never button clicked")
        }
        ratingDialog.onCancel {
            Rating.h(RatingNeverEvent("eventNeverClicked", -100))
        }
        ratingDialog.onDismiss {
            Rating.h(RatingNeverEvent("eventNeverClicked", -100))
        }
        ratingDialog.onOutsideTouch {
            Rating.h(RatingNeverEvent("eventNeverClicked", -100))
        }
    }
}
