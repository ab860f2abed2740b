/*
 * Robolectric test of the landing start-up flow over the app's own modules. The start helper
 * builds the Koin graph, with one Navigation instance bound to both landing and app update
 * navigation, and runs the secrets initialisation. It then opens the navigation activity and adds
 * LandingFragment. The test clicks through the EULA and the tutorial skip and waits for the
 * progress view. It then runs LandingUseCase.Finish itself on the main dispatcher and waits until
 * the nav controller leaves the landing destination. It also checks the map init state and that
 * the destination is the notification screen.
 */
package trucker.feature.landing

import android.app.Application
import android.view.View
import androidx.navigation.NavHostController
import kotlinx.coroutines.runBlocking
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import trucker.app.device.Navigation
import trucker.app.device.navigationActivity
import trucker.app.device.started
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.di.AndroidModuleKt
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.google.services.di.googleServicesModule
import trucker.common.location.di.locationModule
import trucker.common.maps.di.mapsModule
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.maps.model.MapInit
import trucker.common.notification.di.NotificationModuleKt
import trucker.common.offline.di.offlineCommonMapsModule
import trucker.common.obstacle.di.obstacleModule
import trucker.common.devtools.di.devToolsModule
import trucker.common.network.di.networkModule
import trucker.common.room.di.roomModule
import trucker.common.unit.di.unitModule
import trucker.common.datetime.di.dateTimeModule
import trucker.common.permission.di.permissionModule
import trucker.common.profile.di.ProfileModuleKt
import trucker.common.security.di.securityModule
import trucker.common.security.domain.SecretsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import trucker.feature.landing.domain.LandingUseCase
import trucker.common.storage.di.storageModule
import trucker.feature.app.rating.di.appRatingModule
import trucker.feature.force.update.di.forceUpdateModule
import trucker.feature.force.update.domain.AppUpdateNavigation
import trucker.feature.landing.di.landingModule
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.landing.system.LandingFragment
import trucker.feature.legal.di.legalModule
import trucker.feature.notification.di.notificationModule
import trucker.feature.revenue.cat.di.revenueCatModule
import trucker.feature.tutorial.di.tutorialModule
import trucker.feature.voice.di.voiceModule
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

/**
 * The opt-in is needed because the test launches Finish in GlobalScope.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LandingTest {
    /**
     * Koin is stopped after the test so the next startKoin does not fail.
     */
    @After fun tearDown() { stopKoin() }

    private fun idleUntil(check: () -> Boolean) {
        // Runs at most 300 rounds. Each round advances the main looper clock by 100 ms, runs the
        // tasks that are due, checks the condition, then sleeps 10 ms. It returns without failing
        // when rounds run out, so the assertions that follow report the failure.
        for (i in 0 until 300) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); if (check()) return; Thread.sleep(10) }
    }

    /** The landing screen over the app's own modules, in an activity whose nav host has the main graph. */
    private fun start(): Pair<View, NavHostController> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Unlike the job tests, this helper sets up WorkManager and Firebase itself.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, activityModule, AnalyticModuleKt.analyticModule,
                googleServicesModule, securityModule, AndroidModuleKt.androidModule, permissionModule, locationModule, mapsModule, obstacleModule,
                ProfileModuleKt.profileCommonModule, legalModule, revenueCatModule, tutorialModule, notificationModule, appRatingModule,
                forceUpdateModule, voiceModule, landingModule, NotificationModuleKt.notificationCommonModule, offlineCommonMapsModule,
                devToolsModule, networkModule, roomModule, unitModule, dateTimeModule, module {
                    // Fixed application version with version name 1.0 and code 1.
                    single { ApplicationVersion("1.0", 1) }
                    single { Device("m", "m", "b", "f", AndroidVersion(35)) }
                    // binds makes LandingNavigation and AppUpdateNavigation resolve to the same
                    // Navigation single.
                    single { Navigation(get()) } binds arrayOf(LandingNavigation::class, AppUpdateNavigation::class)
                })
        }
        // The start fetches the app's secrets first (TruckerApplicationViewModel); the map engine waits for them.
        runBlocking { get<SecretsUseCase.Initialize>(SecretsUseCase.Initialize::class.java)() }
        // The controller returned here is the one the test reads destinations from.
        val (activity, controller) = navigationActivity()
        started(activity)
        val landing = LandingFragment()
        // commitNow attaches the fragment at once, so requireView on the next line already has a
        // view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, landing).commitNow()
        return landing.requireView() to controller
    }

    @Test
    fun eulaAcceptThenTutorialThenStartUpFinishesOnTheNotificationPrompt() {
        val (view, controller) = start()
        // The !! makes a missing view id fail right away. A view counts as shown only when it is
        // VISIBLE.
        fun v(id: Int) = view.findViewById<View>(id)!!
        fun shown(id: Int) = v(id).visibility == View.VISIBLE

        idleUntil { shown(R.id.eula) }
        // Checked again because idleUntil does not fail on its own. The EULA must be up before the
        // tutorial is.
        assertTrue(shown(R.id.eula) && !shown(R.id.tutorial))
        v(R.id.eula_accept).performClick()
        idleUntil { shown(R.id.tutorial) }
        assertTrue(shown(R.id.tutorial) && !shown(R.id.eula))

        // Skipping the tutorial stores it as shown; landing then shows its progress while start-up finishes.
        v(R.id.intro_skip).performClick()
        idleUntil { shown(R.id.progress) }
        assertTrue(shown(R.id.progress) && !shown(R.id.tutorial) && !shown(R.id.eula))

        // The view model hands over to Finish once RevenueCat is set up; Finish itself: map engine up, then onward.
        val finish = get<LandingUseCase.Finish>(LandingUseCase.Finish::class.java)
        // Finish is a suspend call started on the main dispatcher, so it only moves forward while
        // idleUntil drains the main looper.
        GlobalScope.launch(Dispatchers.Main) { finish(LandingUseCase.Finish.Input(afterEula = true, afterTutorial = true)) }
        // Waits until navigation leaves landingFragment, then checks where it went.
        idleUntil { controller.currentDestination?.id != R.id.landingFragment }
        // The map init state must read FINISH once Finish has navigated onward.
        assertEquals(MapInit.FINISH, get<MapInitUseCase.Observe>(MapInitUseCase.Observe::class.java).invoke(Unit).value)
        // first start: the notification permission is asked for before Explore
        assertEquals(R.id.notificationFragment, controller.currentDestination?.id)
    }
}
