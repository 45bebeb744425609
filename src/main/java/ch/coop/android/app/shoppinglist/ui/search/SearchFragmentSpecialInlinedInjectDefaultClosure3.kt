/*
 * Stores a Koin qualifier and parameters and defers the lookup of SpecialFeaturesCallback until
 * invoke is called, so resolution happens on first use.
 */
package ch.coop.android.app.shoppinglist.ui.search

import android.content.ComponentCallbacks
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeaturesCallback
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the SpecialFeaturesCallback from Koin's root scope.
class SearchFragmentSpecialInlinedInjectDefaultClosure3(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        // A null qualifier selects the unqualified definition; when no definition matches, Koin
        // throws rather than returning null.
        return callbacks.getKoin().get(SpecialFeaturesCallback::class, qualifier, parameters)
    }
}
