/*
 * Puts a traffic incident pick result into the map content store and checks the map content view
 * model's rows. It waits for exactly one traffic row with the expected icon, type text, time and
 * impact text, then clears the store and expects no rows. Koin runs with the traffic, restriction
 * and map content modules plus their dependencies. Everything is injected from one Koin start in
 * the test.
 */
package trucker.feature.traffic

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.LocalizedText
import com.here.sdk.mapview.PickMapContentResult
import com.here.sdk.traffic.TrafficIncidentImpact
import com.here.sdk.traffic.TrafficIncidentType
import com.truckersreport.hammer.R
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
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
import trucker.common.datetime.di.dateTimeModule
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.location.di.locationModule
import trucker.common.maps.di.mapsModule
import trucker.common.permission.di.permissionModule
import trucker.common.storage.di.storageModule
import trucker.common.unit.di.unitModule
import trucker.feature.map.content.di.mapContentModule
import trucker.feature.map.content.domain.MapContentUseCase
import trucker.feature.map.content.domain.invoke
import trucker.feature.map.content.presentation.MapContentViewModel
import trucker.feature.restriction.di.RestrictionModuleKt.restrictionModule
import trucker.feature.traffic.info.di.TrafficInfoModuleKt.trafficInfoModule
import trucker.library.activity.di.activityModule
import trucker.library.sp.di.spModule
import trucker.library.text.model.Text
import trucker.library.text.system.ResourceStringFormat

/** A traffic incident picked on the map shows in the map content list with its icon, type, time and impact. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrafficInfoTest {
    /**
     * Koin is started inside the test and cannot be started twice at once, so it is stopped after
     * each test.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun aPickedIncidentAppearsAsAMapContentRow() = runBlocking {
        startKoin {
            val app = ApplicationProvider.getApplicationContext<Application>()
            androidContext(app)
            modules(spModule, storageModule, activityModule, permissionModule, locationModule, mapsModule, unitModule, dateTimeModule, trafficInfoModule, restrictionModule, mapContentModule,
                module { single { ResourceStringFormat(app.resources) } })
        }
        // The start is now, so it falls on today and the converter shows only its time.
        val start = Date()
        // The stand-in's map holds no traffic, so the pick result is filled here as the SDK would fill it.
        val incident = PickMapContentResult.TrafficIncidentResult().apply {
            originalId = "incident-1"; impact = TrafficIncidentImpact.MAJOR; type = TrafficIncidentType.ACCIDENT
            description = LocalizedText("Crash on I-80", "en"); startTime = start
        }
        // The result handed to the store is a second pick result whose incident list holds the
        // single incident built above.
        val picked = PickMapContentResult.TrafficIncidentResult().apply { trafficIncidents.add(incident) }
        get<MapContentUseCase.Store>(MapContentUseCase.Store::class.java).invoke(picked)

        val vm = get<MapContentViewModel>(MapContentViewModel::class.java)
        // Waits up to 5 s for the first state with rows. single() fails unless there is exactly
        // one row, and the cast fails unless that row is a traffic row.
        val row = withTimeout(5000) { vm.states.first { it.rows.isNotEmpty() } }.rows.single() as MapContentViewModel.State.Row.TrafficInfo
        // Formats the expected time the same way the converter does: in the system zone, as a time
        // only, with no end part since no end was set.
        val time = Instant.ofEpochMilli(start.time).atZone(ZoneId.systemDefault()).format(DateTimeFormat.TIME_FORMAT)
        // The whole row is compared at once: id, accident icon, type resource, time characters and
        // major-impact resource, each resource with no format arguments.
        assertEquals(MapContentViewModel.State.Row.TrafficInfo("incident-1", R.drawable.ic_traffic_accident_24px,
            Text.Resource(R.string.truck_incident_type_accident, emptyList()), Text.Chars(time),
            Text.Resource(R.string.truck_incident_impact_major, emptyList())), row)

        get<MapContentUseCase.Clear>(MapContentUseCase.Clear::class.java).invoke(Unit)
        // After Clear, the first state the flow gives must hold no rows.
        assertEquals(0, withTimeout(5000) { vm.states.first() }.rows.size)
    }
}
