/*
 * Checks that a local override of a boolean config param wins over the remote value only while the
 * override is stored. Koin gets the sp, firebase, connection and config modules over a fresh
 * Firebase app. The test reads ABOUT_SHOW_RESTART_APP as false, stores true locally and waits for
 * the repository's overrides map to hold it, then clears the override and waits for the key to
 * leave the map.
 */
package trucker.common.config

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.common.config.di.configCommonModule
import trucker.common.config.domain.ConfigUseCase
import trucker.common.config.domain.LocalConfigRepository
import trucker.common.config.data.LocalConfigRepositoryImpl
import trucker.common.config.model.LocalConfigParam
import trucker.common.connection.di.connectionModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun localOverrideWinsOverRemoteValueUntilCleared() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(spModule, firebaseModule, connectionModule, configCommonModule) }
        val param = get<ConfigUseCase.BooleanParam>(ConfigUseCase.BooleanParam::class.java)
        val local = get<LocalConfigRepository>(LocalConfigRepository::class.java)
        // The wait loops below watch this map, not the param, so each read of the param happens
        // only after the store or clear has reached the repository.
        val overrides = (local as LocalConfigRepositoryImpl).overrides
        val key = LocalConfigParam.ABOUT_SHOW_RESTART_APP
        // Before any override, the param reads false.
        assertEquals(false, param(key.key))

        local.store(key, true)
        // Each turn idles the main looper and waits 10 ms; withTimeout fails the test if the
        // override is not in the map within 5 s.
        withTimeout(5000) { while (overrides.value[key] != true) { ShadowLooper.idleMainLooper(); delay(10) } }
        assertEquals(true, param(key.key))
        // a param that is not overridden still reads the remote value
        assertEquals(false, param(LocalConfigParam.RATING_BOOSTER.key))

        local.clear(key)
        // This waits for the key to be absent, not for false, because clear removes the entry
        // rather than storing a value.
        withTimeout(5000) { while (key in overrides.value) { ShadowLooper.idleMainLooper(); delay(10) } }
        assertEquals(false, param(key.key))
    }
}
