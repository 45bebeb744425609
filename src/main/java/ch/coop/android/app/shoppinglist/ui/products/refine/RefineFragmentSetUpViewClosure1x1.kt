/*
 * Forwards the given text to the suggestion view model's onDescriptionChange.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import kotlinx.coroutines.CoroutineScope

internal class RefineFragmentSetUpViewClosure1x1(
    private val fragment: RefineFragment,
    private val text: CharSequence?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null text becomes the string "null" here, because Kotlin's toString on a null receiver
        // returns "null".
        fragment.suggestionViewModel?.onDescriptionChange(text.toString())
    }
}
