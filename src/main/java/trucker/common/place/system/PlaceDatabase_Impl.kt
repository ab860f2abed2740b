/*
 * Concrete Room database for schema version 1 with three tables: POIs, a last-version row and
 * brand images. Each DAO implementation is built lazily and only once. The open delegate creates
 * or drops the tables and records the identity hash. Invalidation tracking and clearAllTables
 * cover the same three tables. No type converters or auto migrations are declared.
 */
package trucker.common.place.system

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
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
   * lazy builds each DAO on first access and reuses it afterwards; each one is bound to this
   * database instance.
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

  /**
   * The delegate is created with version 1, and IDENTITY_HASH is passed for both hash arguments.
   */
  public override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
    public override fun createAllTables(connection: SQLiteConnection) {
      // Every column but the key may be NULL: a price can arrive before its POI.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `local_poi` (`id` TEXT NOT NULL, `title` TEXT, `cat` TEXT, " +
          "`street` TEXT, `city` TEXT, `zip` TEXT, `state` TEXT, `highway` TEXT, `phone` TEXT, `url` TEXT, `icon` TEXT, " +
          "`shops` TEXT, `payment_methods` TEXT, `restaurants` TEXT, `amenities_named` TEXT, `amenities_other` TEXT, " +
          "`amenities_numbers` TEXT, `y` REAL, `x` REAL, `text` TEXT, `structured` TEXT, `price_diesel` REAL, " +
          "`price_def` REAL, `price_thunder` REAL, `price_date` TEXT, PRIMARY KEY(`id`))")
      // Only the integer key is the primary key, so each id holds one last_version value.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `poi_last_version` (`last_version` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
      connection.execSQL("CREATE TABLE IF NOT EXISTS `local_brand` (`id` TEXT NOT NULL, `imageId` TEXT, `imageMd5` TEXT, `imageBase64` TEXT, PRIMARY KEY(`id`))")
      connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      // Room reads this row, stored at id 42, on later opens and compares it with IDENTITY_HASH to
      // detect a changed schema.
      connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
    }

    public override fun dropAllTables(connection: SQLiteConnection) {
      connection.execSQL("DROP TABLE IF EXISTS `local_poi`")
      connection.execSQL("DROP TABLE IF EXISTS `poi_last_version`")
      connection.execSQL("DROP TABLE IF EXISTS `local_brand`")
      // IF EXISTS lets each drop succeed when its table is absent; fts_pois is also dropped if
      // present.
      connection.execSQL("DROP TABLE IF EXISTS `fts_pois`")
    }

    public override fun onCreate(connection: SQLiteConnection) {}

    public override fun onOpen(connection: SQLiteConnection) {
      // Opening starts the invalidation tracker so that observers of the three tables are told
      // about writes.
      internalInitInvalidationTracker(connection)
    }

    public override fun onPreMigrate(connection: SQLiteConnection) {
      // FTS sync triggers are removed before any migration runs.
      dropFtsSyncTriggers(connection)
    }

    public override fun onPostMigrate(connection: SQLiteConnection) {}

    // The result is always valid with no message, so no table or column check is made against the
    // schema.
    public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult =
        RoomOpenDelegate.ValidationResult(true, null)
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // No shadow or view tables are mapped, so only these three tables are observed.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_poi", "poi_last_version", "local_brand")
  }

  public override fun clearAllTables() {
    // The false argument means no foreign keys are handled while the tables are cleared.
    super.performClear(false, "local_poi", "poi_last_version", "local_brand")
  }

  /**
   * An empty list means the DAO needs no type converters.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(
      LocalPoiDao::class to emptyList(),
      LocalPoiLastVersionDao::class to emptyList(),
      LocalBrandDao::class to emptyList(),
      )

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = setOf()

  /**
   * No auto migrations are declared, so the list is returned empty.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun localPoiDao(): LocalPoiDao = _localPoiDao.value

  public override fun localPoiLastVersionDao(): LocalPoiLastVersionDao = _localPoiLastVersionDao.value

  public override fun localBrandDao(): LocalBrandDao = _localBrandDao.value

  private companion object {
    /**
     * The same constant is written into room_master_table and handed to the open delegate, so the
     * two always match.
     */
    const val IDENTITY_HASH = "6c1f0a4e2b9d47c3a8e5f1d2b7c9e0a4"
  }
}
