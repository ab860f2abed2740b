/*
 * Checks that the settings hub lists all fourteen entries, opens the About screen, and resolves
 * the guidance check so an action runs immediately when no guidance is active. The test builds a
 * wide Koin graph from shared modules and the settings module, plus a local module with app
 * version, device and navigation singles and two guidance definitions. It first reads the view
 * model's first state, then navigates within a real navigation activity, and finally invokes the
 * guidance check through its generic UseCase type.
 */
package trucker.feature.settings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.binds
import trucker.feature.guidance.data.GuidanceLeaveActionRepositoryImpl
import trucker.feature.guidance.domain.GuidanceActiveWarningUseCase
import trucker.feature.guidance.domain.GuidanceFeatureNavigation
import trucker.feature.guidance.domain.GuidanceLeaveActionRepository
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.device.Navigation
import trucker.app.device.navigationActivity
import trucker.app.device.started
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.chat.di.chatCommonModule
import trucker.common.chat.store.di.ChatStoreModuleKt
import trucker.common.room.di.roomModule
import trucker.common.devtools.di.devToolsModule
import trucker.common.network.di.networkModule
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.guidance.di.guidanceCommonModule
import trucker.common.offline.di.offlineCommonMapsModule
import trucker.common.storage.di.storageModule
import trucker.common.obstacle.di.obstacleModule
import trucker.library.link.di.linkModule
import trucker.common.security.di.securityModule
import trucker.common.android.di.AndroidModuleKt
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.common.google.services.di.googleServicesModule
import trucker.common.permission.di.permissionModule
import trucker.common.unit.di.unitModule
import trucker.common.datetime.di.dateTimeModule
import trucker.feature.revenue.cat.di.revenueCatModule
import trucker.feature.settings.di.settingsModule
import trucker.feature.settings.domain.SettingsNavigation
import trucker.feature.settings.presentation.SettingsViewModel
import trucker.feature.settings.presentation.SettingsViewModel.State.Item
import trucker.library.activity.di.activityModule
import trucker.library.architecture.domain.UseCase
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theHubListsEveryEntryAndOpensAboutFromSettings() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Installs a synchronous test WorkManager for the app context before Koin starts.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, activityModule, AnalyticModuleKt.analyticModule,
                revenueCatModule, offlineCommonMapsModule, guidanceCommonModule, chatCommonModule, ChatStoreModuleKt.chatStoreModule, roomModule, devToolsModule, networkModule, securityModule, AndroidModuleKt.androidModule, googleServicesModule,
                permissionModule, unitModule, dateTimeModule, linkModule, obstacleModule, settingsModule, module {
                    // Local singles give version "1.0" with code 1, an ApplicationId, and a device
                    // on Android version 35.
                    single { ApplicationVersion("1.0", 1) }
                    single { trucker.common.android.model.ApplicationId() }
                    single { Device("m", "m", "b", "f", AndroidVersion(35)) }
                    // One Navigation instance is registered under both SettingsNavigation and
                    // GuidanceFeatureNavigation, so both interfaces share it.
                    single { Navigation(get()) } binds arrayOf(SettingsNavigation::class, GuidanceFeatureNavigation::class)
                    // guidanceModule is not in the build yet: its definitions that the hub uses
                    single<GuidanceLeaveActionRepository> { GuidanceLeaveActionRepositoryImpl() }
                    // As a factory, each lookup builds a new ContinueWithCheck from three injected
                    // dependencies.
                    factory { GuidanceActiveWarningUseCase.ContinueWithCheck(get(), get(), get()) }
                })
        }
        val vm = get<SettingsViewModel>(SettingsViewModel::class.java)
        val items = vm.states.first().items
        // nothing disabled by remote config, no guidance running: all fourteen entries, chats and jobs included
        assertEquals(14, items.size)
        // The counters are zero and offline settings are off in the initial state.
        assertTrue(items.contains(Item.Chats(0)) && items.contains(Item.JobList(0)) && items.contains(Item.OfflineSettings(false)))

        val (activity, controller) = navigationActivity()
        started(activity)
        // The controller is moved to the settings fragment first, so openAbout navigates from
        // there.
        controller.navigate(R.id.settingsFragment)
        vm.openAbout()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.aboutFragment, controller.currentDestination?.id)

        // the guidance check run through its UseCase interface: with no guidance the action goes on at once
        @Suppress("UNCHECKED_CAST")
        val continueWithCheck = get<Any>(GuidanceActiveWarningUseCase.ContinueWithCheck::class.java) as UseCase<() -> Unit, Unit>
        var continued = false
        continueWithCheck { continued = true }
        // The flag is set only if the action runs before the call returns.
        assertTrue(continued)
    }
}
