/*
 * Koin factory function that builds ParticipantsListPresenterImpl behind its interface. Each
 * invocation creates a separate MainScope, so no two presenters share a coroutine job, and it
 * resolves one dependency by type.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.ui.list.participants.ParticipantsListPresenter
import ch.coop.android.app.shoppinglist.ui.list.participants.ParticipantsListPresenterImpl
import kotlinx.coroutines.MainScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ModulesPresenterModulesClosure1x14 : Function2<Scope, ParametersHolder, ParticipantsListPresenter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ParticipantsListPresenter {
        return ParticipantsListPresenterImpl(MainScope(), scope.get())
    }
}
