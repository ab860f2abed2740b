/*
 * Builds the app's Koin graph with LocationUseCase.Load fed by a fixed location, signs in
 * anonymously and opens the add-place screen through the nav controller. It then fills the form's
 * state, presses back and expects the save dialog with the draft stored. Finally it saves and
 * expects exactly one Firestore ugc document carrying the typed text, the signed-in uid, the fixed
 * location and the "fromUser" origin. Sign-in happens before the cached user id is cleared, so the
 * id resolved later is this user's.
 */
package trucker.common.place.add

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import trucker.library.firebase.data.AuthUserIdKt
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
import org.robolectric.shadows.ShadowLooper
import trucker.app.device.navigationActivity
import trucker.app.device.started
import trucker.app.di.appModule
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.di.AndroidModuleKt
import trucker.common.location.domain.LocationRepository
import trucker.common.location.domain.LocationUseCase
import trucker.common.location.model.Location
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.place.add.di.placeAddModule
import trucker.common.place.add.domain.AddPlaceUseCase
import trucker.common.place.add.presentation.AddPlaceViewModel
import trucker.common.place.add.presentation.SavePlaceViewModel
import trucker.common.place.add.presentation.savePlace
import trucker.common.place.di.placeModule
import trucker.common.storage.di.storageModule
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

/** Suggest a missing place: leaving the typed form asks to save it; saving sends it to Firestore's ugc with the place where the driver is. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddPlaceTest {
    /**
     * Returned by every method of the fixed repository; the GeoPoint expected in the ugc document
     * uses the same coordinates.
     */
    private val here = Location(Coordinate(Latitude(52.52), Longitude(13.405)))

    /**
     * Stops the global Koin context so the next test's startKoin can start a new one.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun aTypedPlaceIsKeptOnBackAndSavedFromTheConfirmationWithTheCurrentLocation() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            modules(spModule, storageModule, firebaseModule, activityModule, AnalyticModuleKt.analyticModule, AndroidModuleKt.androidModule, appModule, placeModule, placeAddModule, module {
                // Placed in the last module so that, with Koin's default overriding, this factory
                // is the LocationUseCase.Load the place modules get.
                factory { LocationUseCase.Load(object : LocationRepository {
                    override fun observe() = kotlinx.coroutines.flow.flowOf(here)
                    override suspend fun load(force: Boolean) = here
                    override suspend fun requestFresh(timeoutMillis: Long) = here
                }) }
            })
        }
        // await suspends until the sign-in Task completes; the uid is expected as the document's
        // userId.
        val uid = FirebaseAuth.getInstance().signInAnonymously().await().user!!.uid
        // a user id cached by an earlier test of this JVM would win over the signed-in user
        AuthUserIdKt.`userIdState$delegate`.value.value = null
        val (activity, controller) = navigationActivity()
        started(activity)
        // Moves from the new-report destination to the add-place form by action id.
        controller.navigate(R.id.action_newReport_to_addPlace)

        val form = get<AddPlaceViewModel>(AddPlaceViewModel::class.java)
        // Writes name and description straight into the view model's state flow, without going
        // through the UI.
        form.states.update { it.copy(name = "Truck lot", description = "Gravel lot behind the mill") }
        form.onBack()
        // Navigation triggered by onBack is posted to the main looper, so it is run before the
        // destination is read.
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.savePlaceFragment, controller.currentDestination?.id)
        // The draft survives leaving the form and can be read back through LoadSnapshot.
        assertEquals("Truck lot", get<AddPlaceUseCase.LoadSnapshot>(AddPlaceUseCase.LoadSnapshot::class.java)(Unit)?.name)

        // Saving the draft is expected to close both the dialog and the form, which leaves the
        // landing destination on top.
        get<SavePlaceViewModel>(SavePlaceViewModel::class.java).savePlace()
        ShadowLooper.idleMainLooper()
        // the dialog and the form are closed, the draft is gone
        assertEquals(R.id.landingFragment, controller.currentDestination?.id)
        // After a save, LoadSnapshot yields null.
        assertNull(get<AddPlaceUseCase.LoadSnapshot>(AddPlaceUseCase.LoadSnapshot::class.java)(Unit))
        // single throws if the collection holds no document or more than one, so this also checks
        // that the place was sent exactly once.
        val sent = FirebaseFirestore.getInstance().collection("ugc").get().await().documents.single()
        // The five fields are compared as one list, so a failure shows all of them together.
        assertEquals(listOf("Truck lot", "Gravel lot behind the mill", uid, GeoPoint(52.52, 13.405), "fromUser"),
            sent.data!!.let { listOf(it["title"], it["description"], it["userId"], it["location"], it["origin"]) })
    }
}
