/*
 * Writes a version 1 SQLite file by hand at the name the Room module uses, then starts Koin with
 * only the room module, so Room opens that file and migrates it. The stored waypoint must come
 * back with the columns added later left empty. The distances table must accept and return a mile,
 * and the database must report version 4.
 */
package trucker.common.room

import android.app.Application
import android.database.sqlite.SQLiteDatabase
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
import org.threeten.bp.ZonedDateTime
import trucker.common.room.data.DistanceRoomRepositoryImpl
import trucker.common.room.di.roomModule
import trucker.common.room.domain.DistanceUseCase
import trucker.common.room.domain.WaypointUseCase
import trucker.common.room.model.RoomWaypointOrigin
import trucker.common.room.model.WaypointEntry
import trucker.common.room.system.Database

/** The app's database written by its first version opens through the module's migrations 1-2, 2-3 and 3-4 with its waypoints kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomMigrationTest {
    /**
     * Stops the global Koin context so a later startKoin in this JVM does not fail.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun aVersionOneDatabaseOpensAtVersionFourWithItsWaypointsKept() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The databases directory may not exist yet in a fresh Robolectric app, and opening the
        // file would fail without it.
        val file = app.getDatabasePath("database.db").apply { parentFile!!.mkdirs() }
        // version 1: waypoints without origin and truck entrance, no distances table
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `waypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT NOT NULL, `title` TEXT, `vicinity` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `street` TEXT, `houseNumber` TEXT, `city` TEXT, `postalCode` TEXT, `statename` TEXT, `statecode` TEXT, `countryname` TEXT, `countrycode` TEXT)")
            // Only type, title, vicinity, coordinates and city are set, so every other address
            // column stays NULL.
            db.execSQL("INSERT INTO waypoints (type, title, vicinity, latitude, longitude, city) VALUES (?, ?, ?, ?, ?, ?)", arrayOf<Any>("COORDINATE", "Depot", "Poznan", 52.41, 16.93, "Poznan"))
            // user_version 1 makes Room see the file as version 1 and run its migrations; use
            // closes the file before Room opens it.
            db.version = 1
        }
        // The file is complete before Koin starts, so Room finds version 1 whenever it first opens
        // it.
        startKoin { androidContext(app); modules(roomModule) }

        // The origin and truck-entrance columns, which the migrations add, are read back as
        // UNDEFINED and null.
        val depot = WaypointEntry.Location(WaypointEntry.Coordinate(52.41, 16.93), "Depot", listOf("Poznan"),
            WaypointEntry.Address(null, null, "Poznan", null, null, null), RoomWaypointOrigin.UNDEFINED, null)
        assertEquals(listOf(depot), get<WaypointUseCase.Load>(WaypointUseCase.Load::class.java)(Unit))
        // the distances table of migration 1-2 takes the driven miles
        get<DistanceUseCase.Store>(DistanceUseCase.Store::class.java)("user-1", 1.0)
        val now = ZonedDateTime.now()
        // One mile is stored as 1609 meters (1609.344, rounded); the window of one minute either
        // side of now covers the row just written.
        assertEquals(listOf(1609), get<DistanceRoomRepositoryImpl>(DistanceRoomRepositoryImpl::class.java).load(now.minusMinutes(1), now.plusMinutes(1)).map { it.distance })
        // The opened database reports version 4, the last one the migrations reach.
        assertEquals(4, get<Database>(Database::class.java).openHelper.readableDatabase.version)
    }
}
