/*
 * Provides the image URL cache on demand from the Koin container behind the given
 * ComponentCallbacks. RefineDependency is only an import alias for ImageUrlCache.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import android.content.ComponentCallbacks
import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCache as RefineDependency
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RefineFragmentSpecialInlinedInjectDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> RefineDependency {
    /**
     * Every invoke resolves again through Koin with the stored qualifier and parameters. Whether
     * the same cache comes back depends on how its definition is declared.
     */
    override fun invoke(): RefineDependency =
        callbacks.getKoin()
            .get(
                RefineDependency::class,
                qualifier,
                parameters
            )
}
