/*
 * Checks printing from the route selection screen under Robolectric. A route is calculated and
 * stored, the route selection and directions fragments are added to an activity, and the print
 * button is clicked. PrintService shadows PrintManager and keeps the PrintDocumentAdapter it is
 * handed. The test then calls onWrite and onLayout on that adapter itself and checks that the
 * cached PDF reaches the destination whole. Finally, detaching and reattaching the directions
 * checks that showing them again starts no print.
 */
package trucker.feature.itinerary

import android.app.Application
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.common.itinerary.domain.ItineraryRouteUseCase
import trucker.feature.itinerary.system.StaticItineraryFragment
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.selection.system.RouteSelectionFragment
import trucker.feature.route.settings.model.RouteType

/** The print service of this host: keeps the document handed to it. */
@Implements(PrintManager::class)
class PrintService {
    /**
     * Takes the place of PrintManager.print. The adapter is kept in the companion for the test to
     * drive, and no print job is returned.
     */
    @Implementation fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? { printed = adapter; return null }

    /**
     * Kept in the companion so the test can read it without holding the shadow instance; tearDown
     * clears it between tests.
     */
    companion object { var printed: PrintDocumentAdapter? = null }
}

/** Print on the route selection screen renders its directions into a PDF and hands it to the print service, once: the directions shown again print nothing by themselves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [PrintService::class])
class PrintItineraryTest {
    /**
     * Restores HereSDKManager, drops the captured adapter and stops Koin, so a failing test leaks
     * neither map state nor a print into the next one.
     */
    @After fun tearDown() { HereSDKManager.mapInit.value = MapInit.START; HereSDKManager.routingEngine = null; PrintService.printed = null; stopKoin() }

    /**
     * Idles the main looper and sleeps 20 ms each round for up to 90 s of wall clock. It returns
     * the condition's last value for the caller to assert on.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 90_000
        while (System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); if (condition()) return true; Thread.sleep(20) }
        return condition()
    }

    @Test
    fun printingTheDirectionsHandsTheirPdfToThePrintService() {
        // Setup happens inside the test because this class has no @Before. The order is Firebase,
        // then Koin, then the map state and routing engine.
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        val repository = get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl
        repository.calculation(RouteCalculationRequest(
            listOf(Waypoint(null, Coordinate.fromDoubles(52.23, 21.01), WaypointOrigin.POI), Waypoint(null, Coordinate.fromDoubles(52.41, 16.93), WaypointOrigin.POI)),
            emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        // After one looper idle the calculation is expected to be Done; the cast further down
        // fails otherwise.
        ShadowLooper.idleMainLooper()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Trucker)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, RouteSelectionFragment()).commitNow()
        // the directions of the calculated route, shown as the route selection's directions tab does
        get<ItineraryRouteUseCase.Store>(ItineraryRouteUseCase.Store::class.java).invoke((repository.progress.value as RouteCalculationProgress.Done).routes.single())
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, StaticItineraryFragment()).commitNow()
        // The directions list must hold at least two items, the start and the destination, before
        // print is clicked.
        assertTrue(waitFor { (activity.findViewById<RecyclerView>(R.id.itinerary_list)?.adapter?.itemCount ?: 0) >= 2 })

        activity.findViewById<Button>(R.id.btnPrint)!!.performClick()
        // The click has to bring an adapter to PrintService.print within the polling window.
        assertTrue(waitFor { PrintService.printed != null })
        // the document is the PDF file the screen wrote to its cache, served whole; this host's PdfDocument draws nothing,
        // so the file is given bytes here to follow them to the print service
        val written = activity.cacheDir.listFiles()!!.filter { it.name.startsWith("route_") && it.name.endsWith(".pdf") }
        assertTrue(written.isNotEmpty())
        // Every matching file gets the same text, so whichever one the adapter serves, its copy
        // can be compared with it.
        written.forEach { it.writeText("%PDF-1.4 directions") }
        val out = File(activity.cacheDir, "printed.pdf")
        // Set by the write callback, and left null if onWrite never reports finishing.
        var pages: List<PageRange>? = null
        // the adapter closes the destination's stream itself
        val destination = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_READ_WRITE)
        // No cancellation signal is passed. pages is checked on the next line without waiting, so
        // onWrite has to finish before it returns.
        PrintService.printed!!.onWrite(arrayOf(PageRange.ALL_PAGES), destination, null, object : PrintDocumentAdapter.WriteResultCallback() {
            override fun onWriteFinished(written: Array<out PageRange>) { pages = written.toList() }
        })
        assertEquals(listOf(PageRange.ALL_PAGES), pages)
        // The destination must hold the cached file's bytes unchanged.
        assertEquals("%PDF-1.4 directions", out.readText())
        // a first layout is a change, the same attributes again are not
        val changes = ArrayList<Boolean>()
        val attributes = PrintAttributes.Builder().build()
        // The same new attributes are laid out twice, first with no old attributes and then with
        // themselves as the old ones. Each changed flag is recorded, and the check expects the
        // callback to run before onLayout returns.
        for (old in listOf(null, attributes)) PrintService.printed!!.onLayout(old, attributes, null, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) { changes += changed }
        }, Bundle())
        assertEquals(listOf(true, false), changes)

        // the directions shown again (their view made anew, as on coming back to them) print nothing by themselves
        PrintService.printed = null
        val directions = activity.supportFragmentManager.fragments.first { it is StaticItineraryFragment }
        // Detaching and attaching destroys and recreates the fragment's view while keeping the
        // fragment, so whatever runs on view creation runs again.
        activity.supportFragmentManager.beginTransaction().detach(directions).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(directions).commitNow()
        assertTrue(waitFor { (activity.findViewById<RecyclerView>(R.id.itinerary_list)?.adapter?.itemCount ?: 0) >= 2 })
        // Extra idling after the list is back gives a delayed print request time to show up before
        // the test asserts that none did.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertEquals(null, PrintService.printed)
    }
}
