/*
 * Builds the ShareListUseCase singleton from one scope-resolved dependency and the
 * shopping_list_prefs value read from the Android context.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.services.data.shopping_list_prefs
import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCase
import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ShareListUseCaseDefinition : (Scope, ParametersHolder) -> ShareListUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ShareListUseCase {
        // Arguments are positional, so the first scope.get() takes the type of the constructor's
        // first parameter. androidContext() fails if Koin was started without an Android context.
        return ShareListUseCaseImpl(
            scope.get(),
            scope.androidContext().shopping_list_prefs
        )
    }
}
