/*
 * Starts the app's full Koin graph, with Firebase and Google Places initialized first, and fetches
 * details through PoiDetailRepository. The global HereSDKManager.mapInit value decides which
 * remote source answers ids that are not stored locally. The first test switches it to FINISH for
 * HERE and back to START for Google Places, and tearDown always returns it to START. Both tests
 * first seed the local POI database, so the stored Love's row is answered from there.
 */
package trucker.common.place.detail

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.place.data.db.LocalAddedPoi
import trucker.common.place.data.db.LocalBrandEntity
import trucker.common.place.data.db.LocalPoiRepository
import trucker.common.place.data.db.LocalPoiRepositoryImpl
import trucker.common.place.data.db.PositionEntity
import trucker.common.place.detail.domain.PoiDetailRepository
import trucker.common.place.detail.model.PoiDetailRequest
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.domain.BrandIconUseCase
import trucker.common.place.model.Poi
import trucker.common.poi.presentation.PoiIconFormat
import trucker.library.contact.model.Phone

/** The detail of a POI from each source (the local POI database, HERE search, Google Places) and the icons of a brand's POI. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PoiDetailTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        // Places must be initialized with a key before any Places client is made.
        Places.initialize(app, "k")
        startKoin {
            androidContext(app)
            modules(coreModule, dataModule, domainModule, presentationModule)
        }
    }

    /**
     * mapInit outlives the Koin context, so it is reset to START here; otherwise the next test
     * would begin with the HERE path active.
     */
    @After fun tearDown() { HereSDKManager.mapInit.value = MapInit.START; stopKoin() }

    /**
     * Builds a header with only an id, a name, a coordinate and one category; the four trailing
     * fields are null.
     */
    private fun header(id: String, name: String, latitude: Double, longitude: Double, category: Poi.Kind.Category) =
        Poi.Header(Poi.Id(id), name, Coordinate.fromDoubles(latitude, longitude), listOf(category), null, null, null, null)

    /**
     * Asks with the DISCOVER target and the flag off. Any status other than Done makes the cast
     * throw, which fails the test.
     */
    private fun detail(header: Poi.Header): Poi.Detail = runBlocking {
        val status = get<PoiDetailRepository>(PoiDetailRepository::class.java).get(PoiDetailRequest(header, Poi.Target.DISCOVER, false))
        (status as PoiDetailStatus.Done).response.detail
    }

    /** A POI the app's POI update stored: a Love's with a restaurant whose brand image came with the update. */
    private fun storeLocalPoi() = runBlocking {
        (get<LocalPoiRepository>(LocalPoiRepository::class.java) as LocalPoiRepositoryImpl).update(
            arrayListOf(LocalAddedPoi("p-7", "Love's Travel Stop #512", PositionEntity(41.60, -93.61), listOf("truck_stop", "loves"), "1 Plaza Dr",
                "Des Moines", "50317", "IA", null, null, "+1 515 555 0170", null, "loves", null, null, listOf("Subway"), null, null, null)),
            arrayListOf(LocalBrandEntity("b-1", "subway", "md5", "iVBORw0KGgo=")), arrayListOf(), "150")
    }

    @Test
    fun theDetailOfEachSourceComesFromThatSource() {
        // Without the seeded row, the p-7 request would not find the stored phone and city.
        storeLocalPoi()
        // the local database answers first
        val local = detail(header("p-7", "Love's Travel Stop #512", 41.60, -93.61, Poi.Kind.Category.TRUCK_STOP)) as Poi.Detail.Full
        // Phone and city are those of the stored row: "+1 515 555 0170" and Des Moines.
        assertEquals(listOf(Phone("+1 515 555 0170"), "Des Moines"), listOf(local.phone, local.address?.city))
        // a HERE place once the HERE map is up
        HereSDKManager.mapInit.value = MapInit.FINISH
        val here = detail(header("here:pds:place:dal-1", "Trinity Truck Plaza", 32.6805, -96.8224, Poi.Kind.Category.TRUCK_STOP)) as Poi.Detail.Full
        assertEquals(listOf(Phone("+1 214 555 0101"), "Dallas"), listOf(here.phone, here.address?.city))
        // before that Google Places is asked; a place it doesn't know keeps the bare header
        HereSDKManager.mapInit.value = MapInit.START
        // Back at START, the Google place id is answered by Google Places.
        val google = detail(header("ChIJ-dsm-1", "Corner Fuel", 41.59, -93.62, Poi.Kind.Category.FUEL_STATION)) as Poi.Detail.Full
        assertEquals(listOf(Phone("(515) 555-0171"), "Des Moines"), listOf(google.phone, google.address?.city))
        val unknown = header("ChIJ-fuel-1", "Corner Fuel", 41.59, -93.62, Poi.Kind.Category.FUEL_STATION)
        // When the source has no detail for the id, the result is Simple wrapping the same header,
        // unchanged.
        assertEquals(Poi.Detail.Simple(unknown), detail(unknown))
    }

    @Test
    fun aPoiOfAKnownBrandGetsItsIconAndItsRestaurantsTheirLogos() {
        storeLocalPoi()
        val poi = detail(header("p-7", "Love's Travel Stop #512", 41.60, -93.61, Poi.Kind.Category.TRUCK_STOP)) as Poi.Detail.Full
        // The stored row carries "loves" both among its tags and in a later field, and the
        // detail's header is expected to come back as Brand.LOVES.
        assertEquals(Poi.Kind.Brand.LOVES, poi.header.brand)
        // The icon formatter maps that brand to the Love's drawable.
        assertEquals(R.drawable.ic_place_loves, get<PoiIconFormat>(PoiIconFormat::class.java).format(poi.header))
        // The stored restaurant "Subway" is expected to match the brand entry with icon id
        // "subway", differing only in case, and to yield that entry's stored base64 image.
        val logos = runBlocking { get<BrandIconUseCase.GetIcons>(BrandIconUseCase.GetIcons::class.java)(poi.restaurants) }
        assertEquals(listOf("subway" to "iVBORw0KGgo="), logos.map { it.iconId to it.iconBase64 })
    }
}
