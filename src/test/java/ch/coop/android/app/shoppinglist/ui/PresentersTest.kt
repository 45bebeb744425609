/*
 * Exercises the rename and AI-limit presenters, resolved through Koin, against an in-memory Room
 * database instead of the app's own setup. start builds a Koin graph holding one shopping-list use
 * case and factories for both presenters on that database, then signs Firebase out; stop cancels
 * screenScope before stopping Koin and closing the database. A presenter does its work in whatever
 * scope is assigned to its scope property, so each test sets that property before calling it.
 * Writes are not awaited directly: the tests poll Room or the preferences flow with eventually
 * until the expected value appears.
 */
package ch.coop.android.app.shoppinglist.ui

import androidx.room.Room
import ch.coop.android.app.shoppinglist.common.di.ShoppingListUseCaseDefinition
import ch.coop.android.app.shoppinglist.services.cache.room.LocalDatabase
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import ch.coop.android.app.shoppinglist.startKoinWith
import ch.coop.android.app.shoppinglist.ui.list.rename.RenameListPresenter
import ch.coop.android.app.shoppinglist.ui.list.rename.RenameListPresenterImpl
import ch.coop.android.app.shoppinglist.ui.list.special_features.AiPresenterImpl
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeaturesCallback
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedAiAttemptsLeft
import ch.coop.android.app.shoppinglist.usecase.list.ShoppingListUseCase
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PresentersTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets its own empty in-memory
     * database, which stop closes.
     */
    private val database: LocalDatabase = Room.inMemoryDatabaseBuilder(context, LocalDatabase::class.java).build()

    // The scope a screen hands its presenter (LoggingPresenter.scope); the test's runs off the main thread
    private val screenScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Before
    fun start() {
        val useCases = module { single<ShoppingListUseCase>(definition = ShoppingListUseCaseDefinition) }
        // As the presenter module builds them
        val presenters = module {
            // factory hands out a new presenter on every get, so no presenter state is shared
            // between tests; the MainScope given here is replaced by each test through the scope
            // property before any call.
            factory<RenameListPresenter> { RenameListPresenterImpl(MainScope(), get()) }
            factory<SpecialFeaturesCallback> { AiPresenterImpl(MainScope(), get(), get()) }
        }
        // The lambda hands Koin this test's in-memory database, so the use case and presenters
        // read and write the same tables the assertions read.
        startKoinWith({ database }, useCases, presenters) // instead of the one App started
        // Starts each test signed out, so no user from an earlier test carries over; the rename
        // test signs in itself.
        Firebase.auth.signOut()
    }

    @After
    fun stop() {
        // The scope is cancelled first, so a store still running in it cannot reach Koin or the
        // database after they are gone.
        screenScope.cancel()
        stopKoin()
        database.close()
    }

    /**
     * Polls every 20 ms and throws TimeoutCancellationException after 5000 ms, which is at most
     * about 250 checks, failing the test instead of hanging it.
     */
    private suspend fun eventually(check: suspend () -> Boolean) = withTimeout(5000) {
        while (!check()) delay(20)
    }

    @Test
    fun theAiUsageLimitComesFromTheAttemptsStoredToday() = runBlocking {
        val ai: SpecialFeaturesCallback = GlobalContext.get().get()
        val preferences: PreferencesManager = GlobalContext.get().get()
        // Each question from a screen of its own, closed once answered (the presenter listens while the screen lives)
        suspend fun limitReached(): Boolean {
            // A scope of its own, cancelled once the answer arrives, so the presenter's listener
            // does not keep running into the next question.
            val screen = CoroutineScope(Dispatchers.IO)
            ai.scope = screen
            val answer = CompletableDeferred<Boolean>()
            // CompletableDeferred keeps only the first value; any later answer from the same
            // listener is ignored.
            ai.usageLimitReached { answer.complete(it) }
            return withTimeout(5000) { answer.await() }.also { screen.cancel() }
        }
        suspend fun store(attempts: ScannedAiAttemptsLeft) {
            ai.scope = screenScope
            // Runs in screenScope, which outlives this call, so the write is not cancelled along
            // with a question's scope.
            ai.setAttemptsLeft(attempts)
            // Waits until the preferences flow's current value equals what was stored, so the next
            // question reads the new state.
            eventually { preferences.getAiAttemptsLeft().first() == attempts }
        }
        // Taken once and used for both "today" states; the stale case subtracts 2 * 24 * 60 * 60 *
        // 1000 = 172,800,000 ms, two full days, so it lands on an earlier calendar day at any time
        // of day.
        val now = System.currentTimeMillis()

        // Nothing is stored yet, so no limit is reached.
        assertEquals(false, limitReached())

        store(ScannedAiAttemptsLeft(false, now))
        // A false first value, meaning no attempts left, with today's timestamp is the one case
        // that reports the limit.
        assertEquals(true, limitReached())

        // Attempts left: no limit, and the stored state is cleared
        store(ScannedAiAttemptsLeft(true, now))
        assertEquals(false, limitReached())
        eventually { preferences.getAiAttemptsLeft().first() == null }

        // A limit reached on an earlier day no longer holds and is forgotten
        store(ScannedAiAttemptsLeft(false, now - 2 * 24 * 60 * 60 * 1000L))
        assertEquals(false, limitReached())
        eventually { preferences.getAiAttemptsLeft().first() == null }
    }

    @Test
    fun aListIsRenamedOnlyToAValidName() = runBlocking {
        Firebase.auth.signInAnonymously().await()
        val lists: ShoppingListUseCase = GlobalContext.get().get()
        // coroutineScope gives createNew a scope and does not return until any child it launched
        // has finished; data!! fails the test if creation produced no id.
        val listId = coroutineScope { lists.createNew("Weekend", this).data!! }
        val presenter: RenameListPresenter = GlobalContext.get().get()
        presenter.scope = screenScope

        // A name of only spaces is rejected; the result is nullable, so a null result also fails
        // the equality.
        assertEquals(false, presenter.isListNameValid("   ")?.data)
        assertEquals(true, presenter.isListNameValid("Party")?.data)

        presenter.renameListWithId(listId, "   ")
        // With no child job in screenScope, the blank name started no rename work there.
        assertEquals(0, screenScope.coroutineContext.job.children.count())

        presenter.renameListWithId(listId, "Party")
        // The valid rename runs asynchronously in screenScope, so Room is polled; single also
        // fails if the id is missing or appears twice.
        eventually { database.getShoppingListsDao().getAll().first().single { it.id == listId }.title == "Party" }
    }
}
