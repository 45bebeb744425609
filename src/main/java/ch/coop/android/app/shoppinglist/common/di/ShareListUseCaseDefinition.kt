package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.usecase.list.share.ShareListUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import sharelistusecase.ShareListUseCase

internal object ShareListUseCaseDefinition : (Scope, DefinitionParameters) -> ShareListUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ShareListUseCase {
        return ShareListUseCaseImpl(
            scope.get(),
            getShoppingListPrefs(scope.androidContext())
        )
    }
}
