/*
 * Runs the migration use case against fresh storage and checks three cases. Fresh data gets the
 * traffic-flow default and the stored version 13. A second run at that version leaves a changed
 * traffic flow alone. A stored version above 13 runs nothing and is reset to 13. Koin is started
 * inside the test with the storage and migration modules plus a small module for the two
 * map-settings repositories, and tearDown stops it so the next startKoin can run.
 */
package trucker.feature.migration

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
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
import trucker.common.maps.model.TrafficFlow
import trucker.common.migration.di.migrationCommonModule
import trucker.common.migration.domain.MigrateVersionRepository
import trucker.common.storage.di.storageModule
import org.koin.dsl.module
import trucker.feature.map.settings.data.TrafficFlowRepositoryImpl
import trucker.feature.map.settings.data.VehicleRestrictionRepositoryImpl
import trucker.feature.map.settings.domain.VehicleRestrictionRepository
import trucker.feature.map.settings.domain.TrafficFlowRepository
import trucker.feature.migration.di.migrationModule
import trucker.feature.migration.domain.MigrationUseCase
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MigrationTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun freshDataGetsDefaultsAndLatestVersionAndCurrentDataIsLeftAlone() = runBlocking {
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            // The extra module binds each repository interface to its implementation as a single,
            // so every lookup in this test shares one instance.
            modules(spModule, storageModule, migrationCommonModule, migrationModule, module {
                // the map settings module itself is not in the build yet: its two repositories
                single<TrafficFlowRepository> { TrafficFlowRepositoryImpl(get()) }
                single<VehicleRestrictionRepository> { VehicleRestrictionRepositoryImpl(get()) }
            })
        }
        val version = get<MigrateVersionRepository>(MigrateVersionRepository::class.java)
        val trafficFlow = get<TrafficFlowRepository>(TrafficFlowRepository::class.java)
        // The checks read back through repositories fetched from the same Koin context, so they
        // reflect what migrate stored.
        get<MigrationUseCase>(MigrationUseCase::class.java).migrationRepository.migrate()
        // 13 is the version a fresh run ends at, and WITHOUT_FREE_FLOW is the default it leaves
        // for traffic flow.
        assertEquals(13, version.load())
        assertEquals(TrafficFlow.WITHOUT_FREE_FLOW, trafficFlow.load())

        // at the latest version nothing runs again
        trafficFlow.store(TrafficFlow.WITH_FREE_FLOW)
        // The second migrate starts at 13, so the WITH_FREE_FLOW stored just before must survive
        // it.
        get<MigrationUseCase>(MigrationUseCase::class.java).migrationRepository.migrate()
        assertEquals(TrafficFlow.WITH_FREE_FLOW, trafficFlow.load())

        // a version from a newer build runs nothing and is set back to the latest
        version.store(20)
        // The stored 20 is above 13, so this run takes the newer-version path: the traffic flow
        // keeps its value while the version goes back to 13.
        get<MigrationUseCase>(MigrationUseCase::class.java).migrationRepository.migrate()
        assertEquals(13, version.load())
        assertEquals(TrafficFlow.WITH_FREE_FLOW, trafficFlow.load())
    }
}
