package trucker.common.place.system

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.work.impl.`WorkDatabase_Impl$createOpenDelegate$_openDelegate$1`
import kotlin.reflect.KClass
import trucker.common.place.data.db.LocalBrandDao
import trucker.common.place.data.db.LocalBrandDao_Impl
import trucker.common.place.data.db.LocalPoiDao
import trucker.common.place.data.db.LocalPoiDao_Impl
import trucker.common.place.data.db.LocalPoiLastVersionDao
import trucker.common.place.data.db.LocalPoiLastVersionDao_Impl

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class PlaceDatabase_Impl : PlaceDatabase() {
  /**
   * Each DAO is built on first use and then reused. Kotlin's default lazy is synchronized, so
   * threads share one instance.
   */
  private val _localPoiDao: Lazy<LocalPoiDao> = lazy {
    LocalPoiDao_Impl(this)
  }

  private val _localPoiLastVersionDao: Lazy<LocalPoiLastVersionDao_Impl> = lazy {
    LocalPoiLastVersionDao_Impl(this)
  }

  private val _localBrandDao: Lazy<LocalBrandDao_Impl> = lazy {
    LocalBrandDao_Impl(this)
  }

  public override fun createOpenDelegate(): RoomOpenDelegate =
      `WorkDatabase_Impl$createOpenDelegate$_openDelegate$1`(this)

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Observers are notified for these three tables. No shadow (FTS) tables or views exist, hence
    // the empty maps.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_poi", "poi_last_version", "local_brand")
  }

  public override fun clearAllTables() {
    // The same three tables as the tracker. False tells Room there are no foreign keys to handle
    // while clearing.
    super.performClear(false, "local_poi", "poi_last_version", "local_brand")
  }

  /**
   * None of these DAOs needs a type converter.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(
      LocalPoiDao::class to emptyList(),
      LocalPoiLastVersionDao_Impl::class to emptyList(),
      LocalBrandDao_Impl::class to emptyList(),
      )

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = setOf()

  /**
   * No auto-migrations are declared, so this list is always empty.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun localPoiDao(): LocalPoiDao = _localPoiDao.value

  public override fun localPoiLastVersionDao(): LocalPoiLastVersionDao = _localPoiLastVersionDao.value

  public override fun localBrandDao(): LocalBrandDao = _localBrandDao.value
}
