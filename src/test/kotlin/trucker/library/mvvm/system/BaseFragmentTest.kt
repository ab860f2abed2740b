/*
 * Runs the add-place fragment in a FragmentActivity with the app's Koin modules, plus a location
 * source fixed at one point. The test checks four things: submit starts disabled and is enabled
 * once both fields are filled; a detach and attach gives a new view whose bindings start from
 * empty fields and work again; and system back keeps the activity open while saving the typed name
 * in the snapshot. State changes reach the views asynchronously, so waitFor runs the main looper
 * until a condition holds or 60 seconds pass.
 */
package trucker.library.mvvm.system

import android.app.Application
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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
import org.robolectric.shadows.ShadowLooper
import trucker.app.di.appModule
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.di.AndroidModuleKt
import kotlinx.coroutines.flow.flowOf
import org.koin.dsl.module
import trucker.common.location.domain.LocationRepository
import trucker.common.location.domain.LocationUseCase
import trucker.common.location.model.Location
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.place.add.di.placeAddModule
import trucker.common.place.add.domain.AddPlaceUseCase
import trucker.common.place.add.system.AddPlaceFragment
import trucker.common.place.di.placeModule
import trucker.common.storage.di.storageModule
import trucker.library.activity.di.activityModule
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

/** The fragment base on a real screen (suggest a missing place): bound views, view-model states, back handling, and a fresh binding for a new view. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseFragmentTest {
    /**
     * A fixed location that the replacement repository below returns for every request.
     */
    private val here = Location(Coordinate(Latitude(52.52), Longitude(13.405)))

    @After fun tearDown() { stopKoin() }

    /**
     * Polls the condition, running main-looper work for up to 100 ms per turn. It sleeps 10 ms
     * between turns so work on other threads can progress. After 60 seconds, check throws
     * IllegalStateException naming what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting: $what" }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(10)
        }
    }

    @Test
    fun viewsAndStatesAreBoundPerViewAndBackRunsTheScreensAction() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        // The inline module is listed last and supplies LocationUseCase.Load over a repository
        // that always gives here. It ignores force and timeoutMillis.
        startKoin { androidContext(app); modules(spModule, storageModule, firebaseModule, activityModule, AnalyticModuleKt.analyticModule, AndroidModuleKt.androidModule, appModule, placeModule, placeAddModule, module {
            factory { LocationUseCase.Load(object : LocationRepository {
                override fun observe() = flowOf(here)
                override suspend fun load(force: Boolean) = here
                override suspend fun requestFresh(timeoutMillis: Long) = here
            }) }
        }) }
        // setup() takes the activity through its creation steps up to resumed, so a fragment can
        // be added at once.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AddPlaceFragment()
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The lambda looks the button up on each call, so after detach and attach it returns the
        // button of the current view.
        val submit = { fragment.requireView().requireViewById<Button>(R.id.poi_add_submit) }
        // The !! throws if the layout with this id has no EditText.
        fun field(id: Int) = fragment.requireView().requireViewById<TextInputLayout>(id).editText!!

        // the views are set up once created; typed text reaches the view model and its state enables submit
        assertFalse(submit().isEnabled)
        field(R.id.poi_add_name).setText("Truck lot")
        field(R.id.poi_add_description).setText("Gravel lot behind the mill")
        waitFor("submit is enabled by the state") { submit().isEnabled }

        // a new view (detach, attach) is bound afresh: the bindings work on the new views
        val oldSubmit = submit()
        // Detach destroys the fragment's view and attach creates a new one, which the fragment
        // must bind again.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertNotSame(oldSubmit, submit())
        // The new fields start empty, so the state must disable the new submit button before the
        // fields are filled again.
        waitFor("the new view's empty fields reach the state and disable the new submit") { !submit().isEnabled }
        field(R.id.poi_add_name).setText("Truck lot")
        field(R.id.poi_add_description).setText("Gravel lot behind the mill")
        waitFor("the new submit is enabled again") { submit().isEnabled }

        // system back runs the screen's own action (keep the draft) instead of closing the activity
        activity.onBackPressedDispatcher.onBackPressed()
        // Runs any work the back callback posted before the checks read the result.
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
        // The snapshot is nullable. The name is expected to equal the text typed into the new
        // view.
        assertEquals("Truck lot", get<AddPlaceUseCase.LoadSnapshot>(AddPlaceUseCase.LoadSnapshot::class.java)(Unit)?.name)
        assertTrue(fragment.isAdded)
    }
}
