/*
 * Registers the app's screen-level objects with Koin. View models go through viewModel, so
 * Android's ViewModel machinery returns the same instance to an owner across configuration
 * changes. Presenters and callbacks go through factory, so each lookup builds a fresh object.
 * Every get() argument is resolved by the constructor parameter's type, so those types must be
 * registered in the same Koin application before any of these objects is requested. The block is a
 * lambda with a Module receiver and registers nothing until it is run against a module.
 */
package ch.coop.android.app.shoppinglist.common.di

import android.content.Context
import ch.coop.android.app.shoppinglist.ui.MainActivityViewModelImpl
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.list.participants.ParticipantsListPresenter
import ch.coop.android.app.shoppinglist.ui.list.participants.ParticipantsListPresenterImpl
import ch.coop.android.app.shoppinglist.ui.list.rename.RenameListPresenter
import ch.coop.android.app.shoppinglist.ui.list.rename.RenameListPresenterImpl
import ch.coop.android.app.shoppinglist.ui.list.special_features.AiPresenterImpl
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeaturesCallback
import ch.coop.android.app.shoppinglist.ui.login.LoginViewModel
import ch.coop.android.app.shoppinglist.ui.news.platform.NewsViewModel
import ch.coop.android.app.shoppinglist.ui.products.ProductsViewModel
import ch.coop.android.app.shoppinglist.ui.products.refine.change_category.ChangeCategoryViewModelImpl
import ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.SuggestionViewModel
import ch.coop.android.app.shoppinglist.ui.profile.ProfileActions
import ch.coop.android.app.shoppinglist.ui.recipe.RecipePresenter
import ch.coop.android.app.shoppinglist.ui.recipe.RecipePresenterImpl
import ch.coop.android.app.shoppinglist.ui.scan_products.ScanProductsPresenter
import ch.coop.android.app.shoppinglist.ui.scan_products.ScanProductsPresenterImpl
import ch.coop.android.app.shoppinglist.ui.scan_products.platform.ScannedProgressViewModel
import ch.coop.android.app.shoppinglist.ui.search.SearchView
import ch.coop.android.app.shoppinglist.ui.settings.icon.AppIconViewModel
import ch.coop.android.app.shoppinglist.ui.settings.sort_order.SortOrderViewModelImpl
import kotlinx.coroutines.MainScope
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Because get() matches by type, adding a constructor parameter needs a matching definition
 * elsewhere. The LoginViewModel line calls androidContext(), which throws unless Koin was started
 * with an Android context, and passes the private registrationTokenPreferences file. Factory
 * entries are keyed by interface, so callers must request RenameListPresenter, SearchView and the
 * like, not the Impl class. Each AiPresenterImpl gets its own new MainScope.
 */
internal val ModulesPresenterModulesClosure: Module.() -> Unit = {
    viewModel { MainActivityViewModelImpl(get(), get(), get(), get(), get(), get(), get()) }

    viewModel { ProductsViewModel(get(), get(), get(), get()) }
    viewModel { ChangeCategoryViewModelImpl(get(), get()) }
    viewModel { ShoppingListsViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { LoginViewModel(get(), get(), androidContext().getSharedPreferences("registrationTokenPreferences", Context.MODE_PRIVATE)) }
    viewModel { SortOrderViewModelImpl(get(), get()) }
    viewModel { AppIconViewModel(get()) }
    viewModel { NewsViewModel(get()) }
    viewModel { ScannedProgressViewModel() }
    viewModel(definition = ModulesPresenterModulesClosure1x10())

    factory<RenameListPresenter>(definition = ModulesPresenterModulesClosure1x11())
    factory<ProfileActions>(definition = ModulesPresenterModulesClosure1x12())
    factory<SearchView>(definition = ModulesPresenterModulesClosure1x13())
    factory<ParticipantsListPresenter>(definition = ModulesPresenterModulesClosure1x14())
    factory<RecipePresenter>(definition = ModulesPresenterModulesClosure1x15())
    factory<ScanProductsPresenter>(definition = ModulesPresenterModulesClosure1x16())
    factory<SpecialFeaturesCallback> { AiPresenterImpl(MainScope(), get(), get()) }
}
