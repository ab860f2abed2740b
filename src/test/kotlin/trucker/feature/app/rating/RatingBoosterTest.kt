/*
 * Checks NeedToShow against the real rating, config and analytics modules, with Firebase
 * initialized and fixed ApplicationVersion and Device bindings. The booster is first left switched
 * off, then turned on through a local config override. RatingBoosterShowModel values are then
 * written straight into the repository to reach each condition. A NeedToShow call also updates the
 * stored model, so the repository is read back to see its effect.
 */
package trucker.feature.app.rating

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.common.config.data.LocalConfigRepositoryImpl
import trucker.common.config.di.configCommonModule
import trucker.common.config.domain.LocalConfigRepository
import trucker.common.config.model.LocalConfigParam
import trucker.common.connection.di.connectionModule
import trucker.common.storage.di.storageModule
import trucker.feature.app.rating.di.appRatingModule
import trucker.feature.app.rating.domain.RatingBoosterRepository
import trucker.feature.app.rating.domain.RatingBoosterUseCase
import trucker.feature.app.rating.model.RatingBoosterShowModel
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatingBoosterTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun boosterShowsOnlyWhenEnabledAfterThreeOpensAndTwoDaysAndNoRecentRating() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Drops any FirebaseApp left by an earlier test, so a default one can be initialized for
        // the Firebase-based modules.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, AnalyticModuleKt.analyticModule, appRatingModule, module {
                single { ApplicationVersion() }
                single { Device("m", "m", "b", "f", AndroidVersion(35)) }
            })
        }
        // Resolves NeedToShow anew each time; the second pair of parentheses at each use invokes
        // it.
        val needToShow = { get<RatingBoosterUseCase.NeedToShow>(RatingBoosterUseCase.NeedToShow::class.java) }
        val repository = get<RatingBoosterRepository>(RatingBoosterRepository::class.java)
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        val day = 24 * 3600 * 1000L
        val now = System.currentTimeMillis()

        // switched off remotely: never shown, but the opens are still counted
        assertEquals(false, needToShow()())
        // The call above created the stored model, so load returns it with one open counted and a
        // first-open time set.
        val first = repository.load()!!
        assertEquals(1, first.appOpenCount)
        assertTrue(first.firstAppOpenTime > 0)

        val local = get<LocalConfigRepository>(LocalConfigRepository::class.java)
        local.store(LocalConfigParam.RATING_BOOSTER, true)
        // The override shows up in overrides only after queued main-looper work runs. The loop
        // idles the looper every 10 ms for up to 5 seconds. Without it, NeedToShow could still see
        // the booster switched off.
        withTimeout(5000) { while ((local as LocalConfigRepositoryImpl).overrides.value.isEmpty()) { ShadowLooper.idleMainLooper(); delay(10) } }
        // Three opens, a first open three days ago, and the third field at zero.
        repository.store(RatingBoosterShowModel(3, now - 3 * day, 0L))
        assertEquals(true, needToShow()())
        // The stored count is still 3 after a call that returned true, whereas the first call
        // raised it to 1.
        assertEquals(3, repository.load()!!.appOpenCount)

        // too soon after the first open, too few opens, or rated within 90 days
        for (model in listOf(RatingBoosterShowModel(3, now - day, 0L), RatingBoosterShowModel(2, now - 3 * day, 0L),
            RatingBoosterShowModel(3, now - 3 * day, now - 10 * day))) {
            // Each store overwrites the model left by the previous case.
            repository.store(model)
            // The model's text is the failure message, naming the case that returned true.
            assertEquals(model.toString(), false, needToShow()())
        }
    }
}
