/*
 * Tests the point-of-interest filter view model and the selected-filters use cases on a Koin graph
 * built from the storage, Firebase, analytics and filter modules. A small inline module adds an
 * app version and a fixed device. start sets up Firebase and Koin and must run before any get
 * call. selected idles the main looper first so the view model's last state reflects earlier
 * calls. Together the tests show the selection rules: one category at a time, sub-items counted
 * only under the chosen category, a repeated sub-item toggling off, and a repeated category
 * staying chosen.
 */
package trucker.feature.discover.filter

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.koin.dsl.module
import trucker.common.analytic.di.AnalyticModuleKt
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.Device
import trucker.common.discover.filter.di.DiscoverFilterCommonModuleKt
import trucker.common.discover.filter.domain.SelectedFiltersUseCase
import trucker.common.storage.di.storageModule
import trucker.common.discover.filter.model.FilterItem
import trucker.feature.discover.filter.di.DiscoverFilterModuleKt
import trucker.feature.discover.filter.presentation.PoiFilterViewModel
import trucker.library.firebase.di.firebaseModule
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PoiFilterTest {
    /**
     * Stops Koin so each test's startKoin begins from an empty container.
     */
    @After fun tearDown() { stopKoin() }

    private fun start(): PoiFilterViewModel {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Drops any FirebaseApp left by an earlier test, since initializeApp refuses to create a
        // second default app.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin {
            androidContext(app)
            // The last inline module provides ApplicationVersion and a Device on API level 35 so
            // the graph can resolve them.
            modules(spModule, storageModule, firebaseModule, AnalyticModuleKt.analyticModule, DiscoverFilterCommonModuleKt.discoverFilterCommonModule, DiscoverFilterModuleKt.discoverFilterModule,
                module { single { ApplicationVersion() }; single { Device("m", "m", "b", "f", AndroidVersion(35)) } })
        }
        return get(PoiFilterViewModel::class.java)
    }

    /**
     * Returns the raw items of the rows marked selected in the view model's last state. The main
     * looper is idled first so updates posted there are applied before reading.
     */
    private fun PoiFilterViewModel.selected(): List<FilterItem> {
        ShadowLooper.idleMainLooper()
        return last().rows.filter { it.selected }.map { it.raw }
    }

    @Test
    fun choosingACategoryMarksItsRowAmongTheFiveDefaults() {
        val viewModel = start()
        // also { it.selected() } only idles the looper before the rows are read. The expected list
        // fixes both the five default rows and their order.
        assertEquals(listOf(FilterItem.TRUCK_STOP, FilterItem.WEIGH_STATIONS, FilterItem.FUEL, FilterItem.PARKING, FilterItem.CAT_SCALES),
            viewModel.also { it.selected() }.last().rows.map { it.raw })
        assertEquals(emptyList<FilterItem>(), viewModel.selected())
        viewModel.selectFilter(FilterItem.FUEL)
        // FUEL alone is marked, so the row state follows the stored category.
        assertEquals(listOf(FilterItem.FUEL), viewModel.selected())
        viewModel.selectFilter(FilterItem.PARKING)
        // Choosing PARKING after FUEL leaves only PARKING, so a new category replaces the old one.
        assertEquals(listOf(FilterItem.PARKING), viewModel.selected())
    }

    @Test
    fun subItemsToggleAddUpAndAreIgnoredOutsideTheCategory() {
        start()
        val select = get<SelectedFiltersUseCase.Select>(SelectedFiltersUseCase.Select::class.java)
        val load = get<SelectedFiltersUseCase.Load>(SelectedFiltersUseCase.Load::class.java)
        // LOVES with no category chosen is dropped, and the category stays null.
        select(FilterItem.LOVES)
        assertEquals(null, load(Unit).category)
        select(FilterItem.FUEL); select(FilterItem.LOVES); select(FilterItem.KWIK)
        // Under FUEL, sub-items build up in the order chosen.
        assertEquals(listOf(FilterItem.LOVES, FilterItem.KWIK), load(Unit).subCategory)
        // WALMART is not taken under FUEL, so the list is unchanged.
        select(FilterItem.WALMART)
        assertEquals(listOf(FilterItem.LOVES, FilterItem.KWIK), load(Unit).subCategory)
        // Choosing KWIK a second time removes it, leaving LOVES.
        select(FilterItem.KWIK)
        assertEquals(listOf(FilterItem.LOVES), load(Unit).subCategory)
        // Choosing FUEL again keeps it as the category instead of clearing it.
        select(FilterItem.FUEL)
        assertEquals(FilterItem.FUEL, load(Unit).category)
    }
}
