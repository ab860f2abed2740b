/*
 * Concrete Room database supplying the hooks Room calls when it builds and opens the database,
 * rather than anything called directly by app code. It provides the open delegate, an invalidation
 * tracker for the local_weather_table table, and a DAO built lazily from this instance. It declares no
 * auto-migrations and no type converters.
 */
package trucker.common.route.weather.system

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import trucker.common.route.weather.data.db.LocalWeatherDao_Impl

@Suppress("CLASS_NAME_TOO_LONG")
class WeatherDatabase_Impl : WeatherDatabase() {

    /**
     * Built on first access and then reused, so every caller shares one LocalWeatherDao_Impl bound
     * to this database.
     */
    val _localWeatherDao = lazy { LocalWeatherDao_Impl(this) }

    override fun createAutoMigrations(specs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

    override fun createOpenDelegate(): RoomOpenDelegate =
        WeatherDatabaseOpenDelegate(this)

    /**
     * Only local_weather_table is tracked, with no shadow-table or view mappings.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf<String, String>(), mutableMapOf<String, Set<String>>(), "local_weather_table")

    override fun clearAllTables() = super.performClear(false, "local_weather_table")

    /** Lets the open delegate start change tracking on a freshly opened connection. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    override fun getRequiredTypeConverterClasses(): MutableMap<KClass<*>, List<KClass<*>>> {
        val map = mutableMapOf<KClass<*>, List<KClass<*>>>()
        // LocalWeatherDao_Impl is registered as needing no type converters.
        map[LocalWeatherDao_Impl::class] = emptyList()
        return map
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()
}
