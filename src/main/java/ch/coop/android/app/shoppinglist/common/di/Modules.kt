/*
 * Declares a Koin module of app-wide dependencies, from local storage and preferences to remote
 * clients, plus three modules whose declarations come from separate objects. Koin resolves each
 * get() by type when an instance is first requested, so declaration order does not matter, and
 * each single is built once and then shared.
 */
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
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import com.google.gson.Gson
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import androidx.room.Room

val appCommonModule = module {
    // One shared Room database whose migrations chain from version 7 up to 12; a stored version
    // with no path, such as 6, is recreated empty by the destructive fallback, losing its data.
    single { Room.databaseBuilder(androidContext(), LocalDatabase::class.java, "LocalDatabase")
        .addMigrations(LocalDatabase.Migration7To8)
        .addMigrations(LocalDatabase.Migration8To9)
        .addMigrations(LocalDatabase.Migration9To10)
        .addMigrations(LocalDatabase.Migration10To11)
        .addMigrations(LocalDatabase.Migration11To12)
        .fallbackToDestructiveMigration()
        .build()
    }
    // A factory, so each injection gets a new ImageUrlCacheImpl, while its argument is resolved
    // from this container.
    factory<ImageUrlCache> { ImageUrlCacheImpl(get()) }

    single { GoogleSignInIntentProvider() }
    single { Firebase.firestore }
    single { Gson() }
    // Backed by a private SharedPreferences file named tutorial_prefs; as a single, every caller
    // shares one manager.
    single<PreferencesManager> {
        PreferencesManagerImpl(
            androidContext(),
            androidContext().getSharedPreferences("tutorial_prefs", Context.MODE_PRIVATE),
            get()
        )
    }

    single {
        // GsonConverterFactory takes the Gson single declared above; the single holds the
        // generated RestApi proxy, not the Retrofit object.
        Retrofit.Builder()
            .baseUrl(ch.coop.android.app.shoppinglist.common.config.Hosts.restBaseUrl)
            .addConverterFactory(GsonConverterFactory.create(get()))
            .build()
            .create(RestApi::class.java)
    }
}

val serviceModules = module(moduleDeclaration = declareServices)
val presenterModules = module(moduleDeclaration = ModulesPresenterModulesClosure)
val usecaseModules = module(moduleDeclaration = ModulesUsecaseModulesClosure)
