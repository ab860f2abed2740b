/*
 * Formats two Eta values with the graph's EtaFormat and compares the zone, date and time fields of
 * the result against expected strings built with threetenbp formatters. An ETA two days ahead in
 * Chicago time gets a zone label plus a weekday-and-month/day date in that zone. An ETA of now
 * with no zone gets neither, only a 12-hour clock time in the system zone. ResourceStringFormat is
 * bound in an inline module over the app's resources.
 */
package trucker.common.unit

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import trucker.common.config.di.configCommonModule
import trucker.common.connection.di.connectionModule
import trucker.common.datetime.di.dateTimeModule
import trucker.common.datetime.model.TimeZone
import trucker.common.location.di.locationModule
import trucker.common.maps.di.mapsModule
import trucker.common.permission.di.permissionModule
import trucker.common.storage.di.storageModule
import trucker.common.unit.di.unitModule
import trucker.common.unit.model.Eta
import trucker.common.unit.presentation.EtaFormat
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule
import trucker.library.text.system.ResourceStringFormat

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EtaFormatTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun anEtaInAnotherZoneShowsItsUsZoneAndDateWhileALocalEtaTodayShowsOnlyTheTime() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, connectionModule, configCommonModule, activityModule, permissionModule,
                locationModule, mapsModule, dateTimeModule, unitModule, module { single { ResourceStringFormat(app.resources) } })
        }
        val format = get<EtaFormat>(EtaFormat::class.java)
        val chicago = TimeZone(ZoneId.of("America/Chicago"))
        // Two days ahead never falls on today in any zone, so a date is expected.
        val inTwoDays = Instant.now().plus(2, ChronoUnit.DAYS)
        val state = format.format(Eta(inTwoDays, chicago))
        assertEquals("CT", state.zone)
        // The expected date uses the pattern "ccc M/d" in the Chicago zone. For example, Friday 2
        // January gives "Fri 1/2" in an English locale.
        assertEquals(ZonedDateTime.ofInstant(inTwoDays, chicago.zoneId).format(org.threeten.bp.format.DateTimeFormatter.ofPattern("ccc M/d")), state.date)

        // the current zone (the system one until a location resolves): no zone, no date today
        val now = Instant.now()
        // A null zone on the Eta stands for the current zone.
        val local = format.format(Eta(now, null))
        assertNull(local.zone)
        assertNull(local.date)
        // The expected time uses "h:mm a" in the system zone. For example, 15:04 gives "3:04 PM"
        // in an English locale.
        assertEquals(ZonedDateTime.ofInstant(now, ZoneId.systemDefault()).format(org.threeten.bp.format.DateTimeFormatter.ofPattern("h:mm a")), local.time)
    }
}
