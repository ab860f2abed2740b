/*
 * Builds the Koin graph that the job tests share, on top of Robolectric. It first points the jobs
 * URL at the stub through a system property, sets up a test WorkManager and a Firebase app, then
 * starts Koin with the shared modules, an inline module of fixed fakes, and the caller's modules
 * last. Finally it puts a freshly set-up Robolectric activity into ActivityQueue. Callers must
 * stop Koin and the stub and clear the property afterwards, as the job tests' tearDown methods do.
 */
package trucker.feature.job

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.job.offer.di.jobOfferCommonModule
import trucker.common.location.di.locationModule
import trucker.common.location.domain.LocationRepository
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.domain.SystemGpsSignalRepository
import trucker.common.location.model.GpsSignal
import trucker.common.network.di.networkModule
import trucker.common.permission.di.permissionModule
import trucker.common.place.domain.GoogleReverseGeocodeRepository
import trucker.common.place.domain.ReverseGeocodeRepository
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.security.domain.SecretsProvider
import trucker.common.security.model.Secrets
import trucker.common.sms.optin.di.SmsOptInModuleKt
import trucker.common.storage.di.storageModule
import trucker.library.activity.device.ActivityQueue
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule
import trucker.stub.api.ApiStub

/** The Koin graph the job tests share, with the jobs API on [stub], plus the test's own [modules]; an activity on screen (no permission granted). */
internal fun startJobKoin(stub: ApiStub, vararg modules: Module): Application {
    // The property is set before startKoin, so it is already in place when any binding is created;
    // tests clear it again in tearDown.
    System.setProperty("trucker.jobs.url", stub.jobsUrl())
    val app = ApplicationProvider.getApplicationContext<Application>()
    // Enqueued work goes to the test WorkManager, so a test can release a worker through the test
    // driver and then read its state.
    WorkManagerTestInitHelper.initializeTestWorkManager(app)
    // Any FirebaseApp left by an earlier test is dropped first, because initializeApp for the
    // default app fails when one already exists.
    FirebaseApp.clearInstancesForTest()
    FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
    // Only one Koin context can be started at a time, so each test must call stopKoin before the
    // next call here.
    startKoin {
        androidContext(app)
        // The caller's vararg modules are appended after the shared list and the inline module of
        // fakes.
        modules(listOf(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, AnalyticModuleKt.analyticModule, networkModule,
            activityModule, permissionModule, locationModule, SmsOptInModuleKt.smsOptInModule, jobOfferCommonModule, module {
                // The secrets flow stays at null, so no secrets are ever published to the graph.
                single<SecretsProvider> { object : SecretsProvider { override val secrets: StateFlow<Secrets?> = MutableStateFlow(null) } }
                single { ApplicationVersion() }
                // A fixed device description that reports Android version 35.
                single { Device("m", "m", "b", "f", AndroidVersion(35)) }
                // no location and no geocoder here: requests go without a zip code
                factory { LocationUpdateUseCase.Observe(get(), object : LocationRepository {
                    override fun observe() = kotlinx.coroutines.flow.emptyFlow<trucker.common.location.model.Location?>()
                    override suspend fun load(force: Boolean) = null
                    override suspend fun requestFresh(timeoutMillis: Long) = null
                }, object : SystemGpsSignalRepository { override val values = MutableStateFlow(GpsSignal.LOST) }) }
                // Both reverse geocoders return null for every coordinate, so no place is ever
                // resolved.
                single { ReverseGeocodeUseCase.Request(object : ReverseGeocodeRepository { override suspend fun request(location: trucker.common.maps.model.Coordinate) = null },
                    object : GoogleReverseGeocodeRepository { override suspend fun request(position: trucker.common.maps.model.Coordinate) = null }) }
            }) + modules)
    }
    // location permission is asked through the activity on screen
    get<ActivityQueue>(ActivityQueue::class.java).currentActivity.set(Robolectric.buildActivity(Activity::class.java).setup().get())
    // The application is returned so tests can reach WorkManager and its test driver for it.
    return app
}
