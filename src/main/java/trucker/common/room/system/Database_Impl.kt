/*
 * Concrete Room database that builds its two DAO implementations on first use and answers the
 * setup hooks Room calls. It declares no auto migrations and no required type converters, and
 * tracks changes to the waypoints and distances tables. It hands itself to the open delegate, and
 * clearAllTables empties the same two tables.
 */
package trucker.common.room.system

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

import trucker.common.room.data.entity.DistanceDao_Impl
import trucker.common.room.data.entity.WaypointDao_Impl

@Suppress("unused")
class Database_Impl : Database() {
    /**
     * SYNCHRONIZED lazy creates each DAO at most once, even when several threads request it first,
     * and passes this database to it.
     */
    private val _waypointDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WaypointDao_Impl(this) }
    private val _distanceDao = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DistanceDao_Impl(this) }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): MutableList<Migration> =
        mutableListOf()

    override fun getRequiredAutoMigrationSpecClasses(): MutableSet<KClass<out androidx.room.migration.AutoMigrationSpec>> =
        mutableSetOf()

    /**
     * Each DAO class maps to an empty list, so neither declares a required type converter.
     */
    override fun getRequiredTypeConverterClasses(): MutableMap<KClass<*>, List<KClass<*>>> =
        mutableMapOf<KClass<*>, List<KClass<*>>>().apply {
            put(WaypointDao_Impl::class, emptyList())
            put(DistanceDao_Impl::class, emptyList())
        }

    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
        this,
        mutableMapOf(),
        mutableMapOf(),
        "waypoints",
        "distances"
    )

    override fun createOpenDelegate(): RoomOpenDelegate = WorkDatabaseOpenDelegate(this)

    override fun clearAllTables() = super.performClear(false, "waypoints", "distances")

    /** Lets the open delegate start change tracking on a freshly opened connection. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
