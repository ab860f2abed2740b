/*
 * Launches MainActivity under Robolectric and reads the discover view model and the mode and
 * filter use cases from the global Koin container that the launch starts. Each test puts a mode or
 * filter in place through a use case and calls onBack on the view model. It then polls the main
 * looper until the stored state or the activity's finishing flag changes. Koin is stopped after
 * each test so the next launch begins with an empty container.
 */
package trucker.feature.discover

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.app.system.MainActivity
import trucker.common.discover.domain.DiscoverModeUseCase
import trucker.common.discover.filter.domain.SelectedFiltersUseCase
import trucker.common.discover.filter.model.FilterItem
import trucker.common.discover.model.DiscoverMode
import trucker.common.place.model.Poi
import trucker.feature.discover.di.discoverModule
import trucker.feature.discover.presentation.DiscoverViewModel

/** The Explore tab's view model, built by discoverModule in the app started by its test host. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTest {
    /**
     * Clears the global Koin container so the next test's activity launch can start the graph
     * again.
     */
    @After fun tearDown() { stopKoin() }

    /**
     * Gives check up to 60 seconds, idling the main looper and sleeping 10 ms between tries. On
     * timeout it returns quietly, so the assertion after each call is what reports a failure.
     */
    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!check() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    private fun start(): MainActivity {
        // setup() takes the activity through create, start and resume, so the graph exists before
        // the tests read GlobalContext.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun backFromACategoryOpenedFromExploreReturnsToNormal() {
        start()
        val koin = GlobalContext.get()
        val model = koin.get<DiscoverViewModel>()
        val store = koin.get<DiscoverModeUseCase.Store>()
        val load = koin.get<DiscoverModeUseCase.Load>()
        // returnToDiscover = true marks the category as opened from Explore, which back is
        // expected to undo.
        store(DiscoverMode.Category(Poi.Kind.Category.PARKING, returnToDiscover = true))
        model.onBack()
        // The mode change may be posted rather than done inline, hence the wait before asserting.
        waitFor { load() == DiscoverMode.Normal }
        assertEquals(DiscoverMode.Normal, load())
    }

    @Test
    fun backOnExploreClearsACategoryFilterFirstThenLeavesTheApp() {
        val activity = start()
        val koin = GlobalContext.get()
        val model = koin.get<DiscoverViewModel>()
        val filters = koin.get<SelectedFiltersUseCase.Load>()
        // A chosen category filter is what the first back press should clear.
        koin.get<SelectedFiltersUseCase.Select>()(FilterItem.PARKING)
        model.onBack()
        waitFor { filters().category == null }
        assertNull(filters().category)
        // The first back press was spent on the filter, so the activity must still be open.
        assertFalse(activity.isFinishing)
        // With no filter left, this press is expected to finish the activity.
        model.onBack()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
