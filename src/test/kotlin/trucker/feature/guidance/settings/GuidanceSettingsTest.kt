/*
 * Exercises the guidance settings feature under Robolectric against a Koin graph built from the
 * shared-preferences, storage and guidance settings modules, plus an empty navigation object. The
 * graph is started before each test and stopped after it. Tests fetch view models, repositories
 * and the converter from that graph. Asynchronous state is polled through await, which drains the
 * main looper between reads. The lane converter and lane view model are driven with plain
 * synchronous calls.
 */
package trucker.feature.guidance.settings

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.truckersreport.hammer.R
import com.here.sdk.navigation.Lane
import com.here.sdk.navigation.LaneDirection
import com.here.sdk.navigation.LaneRecommendationState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.common.android.system.Switch
import trucker.common.storage.di.storageModule
import trucker.feature.guidance.settings.data.JunctionRepositoryImpl
import trucker.feature.guidance.settings.data.LaneGuidanceConverter
import trucker.feature.guidance.settings.di.guidanceSettingsModule
import trucker.feature.guidance.settings.domain.GuidanceSettingsNavigation
import trucker.feature.guidance.settings.domain.JunctionRepository
import trucker.feature.guidance.settings.domain.ShowLanesViewRepository
import trucker.feature.guidance.settings.model.JunctionView
import trucker.feature.guidance.settings.model.LaneGuidance
import trucker.feature.guidance.settings.model.`LaneGuidance$Available`
import trucker.feature.guidance.settings.model.`LaneGuidance$None`
import trucker.feature.guidance.settings.presentation.GuidanceSettingViewModel
import trucker.feature.guidance.settings.presentation.JunctionViewModel
import trucker.feature.guidance.settings.presentation.LaneGuidanceViewModel
import trucker.feature.guidance.settings.system.GuidanceSettingsFragment
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidanceSettingsTest {
    @Before fun setUp() {
        // Koin is started here and stopped in tearDown, so state held in its singletons does not
        // carry over from one test to the next.
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            // An anonymous GuidanceSettingsNavigation with no members of its own is bound, so
            // anything in the graph that needs it can be built without a real screen behind it.
            modules(spModule, storageModule, guidanceSettingsModule, module { single<GuidanceSettingsNavigation> { object : GuidanceSettingsNavigation {} } })
        }
    }

    @After fun tearDown() { stopKoin() }

    /**
     * Looks up a dependency by class in the global graph started in setUp. The reified T lets a
     * call site name only the type, as in get<JunctionViewModel>().
     */
    private inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)

    /**
     * While done rejects the value read, this idles the main looper, waits 20 ms and reads again.
     * withTimeout fails the test after 5000 ms instead of letting it hang, and the value that
     * passed done is returned for the assertion.
     */
    private suspend fun <T> await(read: () -> T, done: (T) -> Boolean): T =
        withTimeout(5000) { var v = read(); while (!done(v)) { ShadowLooper.idleMainLooper(); delay(20); v = read() }; v }

    @Test
    fun lanesAndJunctionViewStartOnAndTurningLanesOffIsStored() = runBlocking {
        val vm = get<GuidanceSettingViewModel>()
        // The wait ends once showLanesView reads true, and the whole state must then be
        // State(true, true), with both settings on.
        assertEquals(GuidanceSettingViewModel.State(true, true), await({ vm.states.value }) { it.showLanesView })
        // Turning lanes off must change only that field of the state and also persist false, which
        // is read back from ShowLanesViewRepository below.
        vm.onShowLanesView(false)
        assertEquals(GuidanceSettingViewModel.State(true, false), await({ vm.states.value }) { !it.showLanesView })
        assertEquals(false, get<ShowLanesViewRepository>().load())
    }

    @Test
    fun settingsScreenShowsTheStoredSwitchesAndStoresAPress() = runBlocking {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Trucker) }.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, GuidanceSettingsFragment()).commitNow()
        val lanes = activity.findViewById<Switch>(R.id.show_lanes_view)!!
        // The lanes switch shows the stored setting only once it has loaded into the screen, so
        // the test waits for the check instead of asserting at once.
        await({ lanes.isChecked }) { it }
        assertTrue(activity.findViewById<Switch>(R.id.show_junction_view)!!.isChecked)
        // The switch is marked pressed before the click, as a touch would leave it; the stored
        // value is then polled until it reads false.
        lanes.isPressed = true
        lanes.performClick()
        // load is a suspend function, so it is wrapped in runBlocking inside the polled read.
        assertEquals(false, await({ runBlocking { get<ShowLanesViewRepository>().load() } }) { it == false })
    }

    @Test
    fun junctionViewShowsTheJunctionTheNavigatorReports() = runBlocking {
        val vm = get<JunctionViewModel>()
        assertEquals(JunctionViewModel.State.None, vm.states.first())
        (get<JunctionRepository>() as JunctionRepositoryImpl).values.value = JunctionView.Available("<svg/>", "<svg/>")
        // Writing an Available view into the repository's values must reach the view model, whose
        // flow is awaited until a visible state appears.
        assertEquals(JunctionViewModel.State.Available("<svg/>", "<svg/>"), vm.states.first { it.visible })
    }

    /**
     * Builds a lane with a single straight direction, the given recommendation state and truck
     * access unless turned off.
     */
    private fun lane(state: LaneRecommendationState, trucks: Boolean = true) = Lane().apply {
        recommendationState = state
        access.trucks = trucks
        directions = listOf(LaneDirection.STRAIGHT)
    }

    @Test
    fun lanesAreShownOnlyWhenOneIsRecommendedAndTheSettingIsOn() {
        val converter = get<LaneGuidanceConverter>()
        // A lone lane that is not recommended and an empty list both give None. Adding one
        // recommended lane makes the guidance Available, even though that lane lacks truck access.
        assertEquals(`LaneGuidance$None`.INSTANCE, converter.toDomain(listOf(lane(LaneRecommendationState.NOT_RECOMMENDED))))
        assertEquals(`LaneGuidance$None`.INSTANCE, converter.toDomain(emptyList<Lane>()))
        val guidance: LaneGuidance = converter.toDomain(listOf(lane(LaneRecommendationState.NOT_RECOMMENDED), lane(LaneRecommendationState.RECOMMENDED, trucks = false)))
        assertTrue(guidance is `LaneGuidance$Available`)

        val vm = LaneGuidanceViewModel(LaneGuidanceViewModel.State())
        vm.update(true, guidance)
        // With the setting on, the arrows keep one trucksAccess flag per lane in input order: true
        // for the truck lane, false for the recommended lane without it. With the setting off, the
        // same guidance yields no arrows.
        assertEquals(listOf(true, false), vm.states.value.arrows.map { it.trucksAccess })
        vm.update(false, guidance)
        assertTrue(vm.states.value.arrows.isEmpty())
    }
}
