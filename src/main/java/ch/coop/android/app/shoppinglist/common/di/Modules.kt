package ch.coop.android.app.shoppinglist.common.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import ch.coop.android.app.shoppinglist.services.api.RestApi
import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCache
import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCacheImpl
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.data.PreferencesManagerImpl
import ch.coop.android.app.shoppinglist.usecase.login.platform.GoogleSignInIntentProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import oi.w_2
import pi.a_2
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import wb.d_2
import androidx.room.Room

val appCommonModule = module {
    single { Room.databaseBuilder(androidContext(), LocalDatabase::class.java, "LocalDatabase")
        .addMigrations(LocalDatabase.Migration7To8)
        .addMigrations(LocalDatabase.Migration8To9)
        .addMigrations(LocalDatabase.Migration9To10)
        .addMigrations(LocalDatabase.Migration10To11)
        .addMigrations(LocalDatabase.Migration11To12)
        .fallbackToDestructiveMigration()
        .build()
    }
    factory<ImageUrlCache> { ImageUrlCacheImpl(get()) }

    single { GoogleSignInIntentProvider() }
    single { oa.a_2.a(gb.a_2) }
    single { d_2() }
    single<PreferencesManager> {
        PreferencesManagerImpl(
            androidContext(),
            androidContext().getSharedPreferences("tutorial_prefs", Context.MODE_PRIVATE),
            get()
        )
    }

    single {
        w_2.b_2()
            .c(ch.coop.android.app.shoppinglist.common.config.Hosts.restBaseUrl)
            .a(a_2.f(get()))
            .d()
            .b(RestApi::class.java)
    }
}

val serviceModules = module(moduleDeclaration = declareServices)
val presenterModules = module(moduleDeclaration = registerPresenters)
val usecaseModules = module(moduleDeclaration = registerUseCases)
