package trucker.feature.discover

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.app.system.MainActivity
import trucker.common.discover.domain.DiscoverModeUseCase
import trucker.common.discover.model.DiscoverMode
import trucker.common.place.model.Poi
import trucker.feature.discover.di.discoverModule
import trucker.feature.discover.presentation.DiscoverViewModel
import trucker.feature.map.content.di.mapContentModule
import trucker.feature.report.data.RoutingQualityReportCreatedRepositoryImpl
import trucker.feature.report.domain.RoutingQualityReportCreatedRepository
import trucker.feature.report.domain.RoutingQualityReportUseCase

/** The Explore tab's view model, built by discoverModule in the app started by its test host. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTest {
    @After fun tearDown() { stopKoin() }

    private fun waitFor(check: () -> Boolean) {
        for (i in 0 until 300) { shadowOf(Looper.getMainLooper()).idle(); if (check()) return; Thread.sleep(10) }
    }

    @Test
    fun backFromACategoryOpenedFromExploreReturnsToNormal() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // reportModule is not in the build yet: only what DiscoverViewModel takes from it, as reportModule defines it.
        loadKoinModules(listOf(discoverModule, mapContentModule, module {
            single<RoutingQualityReportCreatedRepository> { RoutingQualityReportCreatedRepositoryImpl() }
            factory { RoutingQualityReportUseCase.Observe(get()) }
        }))
        val koin = GlobalContext.get()
        val model = koin.get<DiscoverViewModel>()
        val store = koin.get<DiscoverModeUseCase.Store>()
        val load = koin.get<DiscoverModeUseCase.Load>()
        store(DiscoverMode.Category(Poi.Kind.Category.PARKING, returnToDiscover = true))
        model.onBack()
        waitFor { load() == DiscoverMode.Normal }
        assertEquals(DiscoverMode.Normal, load())
    }
}
