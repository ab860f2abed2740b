/*
 * Checks three settings repositories from the offline maps module against the DataStore file they
 * write. Before anything is stored they give their defaults: null, 0L and null. After storing,
 * load and observe return the stored values, and the file's bytes contain neither the package name
 * nor the key fragments searched for. Deleting two of the settings brings them back to their
 * defaults, while the third keeps its value. Koin is started inside the test with the preferences,
 * storage and offline modules and stopped after each test.
 */
package trucker.library.depot

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trucker.common.offline.di.offlineCommonMapsModule
import trucker.common.offline.domain.DownloadLaterRepository
import trucker.common.offline.domain.MapPackagePendingRepository
import trucker.common.offline.domain.MapsLastUpdateRepository
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.Offline
import trucker.common.offline.model.PackagePending
import trucker.common.storage.di.storageModule
import trucker.common.unit.model.MediaSize
import trucker.library.sp.di.spModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsDepotTest {
    /**
     * A global Koin that is still running makes the next startKoin throw, so each test stops it.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun settingsRoundTripEncryptedAndLongsAndBooleansFallBackToTheirDefaults() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startKoin { androidContext(app); modules(spModule, storageModule, offlineCommonMapsModule) }
        // The repositories are taken from the global Koin through its Java accessor, so startKoin
        // must run first.
        val pending = get<MapPackagePendingRepository>(MapPackagePendingRepository::class.java)
        val lastUpdate = get<MapsLastUpdateRepository>(MapsLastUpdateRepository::class.java)
        val later = get<DownloadLaterRepository>(DownloadLaterRepository::class.java)

        // These three lines pin the defaults when nothing is stored: null for the pending
        // packages, 0L for the last update and null for download later.
        assertNull(pending.load())
        assertEquals(0L, lastUpdate.load())
        assertNull(later.load())

        // The two packages differ in id, name, size and Offline state, and one goes into each list
        // of PackagePending, so the round trip covers both lists.
        val texas = MapPackage(MapPackage.Id(44), "Texas", MediaSize(123_456_789L), Offline.PENDING)
        val ohio = MapPackage(MapPackage.Id(39), "Ohio", MediaSize(5L), Offline.INSTALLED)
        pending.store(PackagePending(listOf(texas), listOf(ohio)))
        lastUpdate.store(1_700_000_000_123L)
        later.store(true)
        assertEquals(PackagePending(listOf(texas), listOf(ohio)), pending.load())
        // The first value observed must already be the stored one, not a default.
        assertEquals(PackagePending(listOf(texas), listOf(ohio)), pending.observe().first())
        assertEquals(1_700_000_000_123L, lastUpdate.load())
        assertEquals(true, later.load())

        // the settings file shows neither the key names nor the values
        val file = String(File(app.filesDir, "datastore/settings.preferences_pb").readBytes(), Charsets.ISO_8859_1)
        // ISO_8859_1 maps each byte to one char, so any plain ASCII run in the file shows up as a
        // substring. The check covers one stored value and two key fragments.
        assertFalse(file.contains("Texas") || file.contains("MapPackagePending") || file.contains("LastUpdate"))

        // Only pending and lastUpdate are deleted, so later still giving true shows that delete
        // clears only its own key.
        pending.delete()
        lastUpdate.delete()
        assertNull(pending.load())
        assertEquals(0L, lastUpdate.load())
        assertEquals(true, later.load())
    }
}
