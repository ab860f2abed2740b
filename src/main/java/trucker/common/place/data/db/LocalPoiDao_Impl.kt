/*
 * Reads and writes local_poi rows on a RoomDatabase for LocalPoiDao, turning each result row into
 * a LocalPoiEntity with nested position, opening hours and price objects. Every read goes through
 * performSuspending and a prepared SQLiteStatement that is closed in a finally block. Reads with
 * fixed SQL share loadRows, while caller-built queries arrive as SupportSQLiteQuery. Rows are
 * decoded by one tolerant converter that maps absent or NULL columns to null, using three list
 * converters for the list columns stored as text. Writes pick one of two upsert adapters through
 * LocalPoiUpsertLambda by a class id, and two base-class operations are wrapped in a single
 * transaction.
 */
package trucker.common.place.data.db

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndex
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Implementation of LocalPoiDao over __db (what Room's compiler would generate). Converters and
 * upsert adapters are non-private because the adapters, LocalPoiUpsertLambda and
 * LocalPoiQueryLambda read them through their dao reference.
 */
class LocalPoiDao_Impl(
  __db: RoomDatabase,
) : LocalPoiDao() {
  /**
   * Database that every query and transaction here runs on; set once in init from the constructor
   * parameter of the same name.
   */
  val __db: RoomDatabase

  /**
   * Turns stored text into List<String> for the cat, shops, payment_methods, restaurants,
   * amenities_named and amenities_other columns; LocalPoiQueryLambda reads it too.
   */
  val __listStringConverter = GsonListConverter(StringListTypeToken())

  /**
   * Turns the amenities_numbers text into a List<AmenitiesNumberEntity>.
   */
  val __amenitiesNumberEntityConverter = GsonListConverter(AmenitiesNumberListTypeToken())

  /**
   * Turns the structured text into the List<StructuredEntity> held by OpeningHoursEntity.
   */
  val __structuredEntityConverter = GsonListConverter(StructuredEntityListTypeToken())

  /**
   * Adds new POIs and rewrites the listed columns of known ones, so stored prices survive a POI
   * update. Chosen by LocalPoiUpsertLambda for any classId but 0.
   */
  val __upsertAdapterOfLocalAddedPoiAsLocalPoiEntity: EntityUpsertAdapter<LocalAddedPoi> =
      EntityUpsertAdapter(LocalPoiInsertAdapter(this), LocalPoiUpdateAdapter(this))

  /**
   * Upserts price rows given as LocalPriceEntity; LocalPoiUpsertLambda chooses it when classId is
   * 0, which is what priceUpdate passes.
   */
  val __upsertAdapterOfLocalPriceEntityAsLocalPoiEntity: EntityUpsertAdapter<LocalPriceEntity> =
      EntityUpsertAdapter(LocalPriceInsertAdapter(), LocalPriceUpdateAdapter())

  /**
   * The constructor parameter shadows the property, so the explicit this is what stores it.
   */
  init {
    this.__db = __db
  }

  // Columns may be absent from a raw query's result; an absent column has index -1.
  fun __entityStatementConverter_truckerCommonPlaceDataDbLocalPoiEntity(statement: SQLiteStatement): LocalPoiEntity {
    // All indexes are looked up by name before any value is read, so the decoder works for any
    // column order or subset the statement returns.
    val _columnIndexOfId: Int = getColumnIndex(statement, "id")
    val _columnIndexOfTitle: Int = getColumnIndex(statement, "title")
    val _columnIndexOfCat: Int = getColumnIndex(statement, "cat")
    val _columnIndexOfStreet: Int = getColumnIndex(statement, "street")
    val _columnIndexOfCity: Int = getColumnIndex(statement, "city")
    val _columnIndexOfZip: Int = getColumnIndex(statement, "zip")
    val _columnIndexOfState: Int = getColumnIndex(statement, "state")
    val _columnIndexOfHighway: Int = getColumnIndex(statement, "highway")
    val _columnIndexOfPhone: Int = getColumnIndex(statement, "phone")
    val _columnIndexOfUrl: Int = getColumnIndex(statement, "url")
    val _columnIndexOfIcon: Int = getColumnIndex(statement, "icon")
    val _columnIndexOfShops: Int = getColumnIndex(statement, "shops")
    val _columnIndexOfPaymentMethods: Int = getColumnIndex(statement, "payment_methods")
    val _columnIndexOfRestaurants: Int = getColumnIndex(statement, "restaurants")
    val _columnIndexOfAmenitiesNamed: Int = getColumnIndex(statement, "amenities_named")
    val _columnIndexOfAmenitiesOther: Int = getColumnIndex(statement, "amenities_other")
    val _columnIndexOfAmenitiesNumbers: Int = getColumnIndex(statement, "amenities_numbers")
    val _columnIndexOfY: Int = getColumnIndex(statement, "y")
    val _columnIndexOfX: Int = getColumnIndex(statement, "x")
    val _columnIndexOfText: Int = getColumnIndex(statement, "text")
    val _columnIndexOfStructured: Int = getColumnIndex(statement, "structured")
    val _columnIndexOfPriceDiesel: Int = getColumnIndex(statement, "price_diesel")
    val _columnIndexOfPriceDef: Int = getColumnIndex(statement, "price_def")
    val _columnIndexOfPriceThunder: Int = getColumnIndex(statement, "price_thunder")
    val _columnIndexOfPriceDate: Int = getColumnIndex(statement, "price_date")
    val _tmpId: String
    // id is the only column whose absence throws; error raises an IllegalStateException and no
    // entity is built.
    if (_columnIndexOfId == -1) {
      error("Missing column 'id' for a NON-NULL value, column not found in result.")
    } else {
      _tmpId = statement.getText(_columnIndexOfId)
    }
    val _tmpTitle: String? =
        if (_columnIndexOfTitle == -1 || statement.isNull(_columnIndexOfTitle)) null
        else statement.getText(_columnIndexOfTitle)
    // For list columns an absent column yields null without calling the converter, while a present
    // NULL column still passes null to restoreList, whose result is used as is.
    val _tmpCat: List<String>?
    if (_columnIndexOfCat == -1) {
      _tmpCat = null
    } else {
      val _tmp: String? = if (statement.isNull(_columnIndexOfCat)) null else statement.getText(_columnIndexOfCat)
      _tmpCat = __listStringConverter.restoreList(_tmp)
    }
    val _tmpStreet: String? =
        if (_columnIndexOfStreet == -1 || statement.isNull(_columnIndexOfStreet)) null
        else statement.getText(_columnIndexOfStreet)
    val _tmpCity: String? =
        if (_columnIndexOfCity == -1 || statement.isNull(_columnIndexOfCity)) null
        else statement.getText(_columnIndexOfCity)
    val _tmpZip: String? =
        if (_columnIndexOfZip == -1 || statement.isNull(_columnIndexOfZip)) null
        else statement.getText(_columnIndexOfZip)
    val _tmpState: String? =
        if (_columnIndexOfState == -1 || statement.isNull(_columnIndexOfState)) null
        else statement.getText(_columnIndexOfState)
    val _tmpHighway: String? =
        if (_columnIndexOfHighway == -1 || statement.isNull(_columnIndexOfHighway)) null
        else statement.getText(_columnIndexOfHighway)
    val _tmpPhone: String? =
        if (_columnIndexOfPhone == -1 || statement.isNull(_columnIndexOfPhone)) null
        else statement.getText(_columnIndexOfPhone)
    val _tmpUrl: String? =
        if (_columnIndexOfUrl == -1 || statement.isNull(_columnIndexOfUrl)) null
        else statement.getText(_columnIndexOfUrl)
    val _tmpIcon: String? =
        if (_columnIndexOfIcon == -1 || statement.isNull(_columnIndexOfIcon)) null
        else statement.getText(_columnIndexOfIcon)
    val _tmpShops: List<String>?
    if (_columnIndexOfShops == -1) {
      _tmpShops = null
    } else {
      val _tmp_1: String? = if (statement.isNull(_columnIndexOfShops)) null else statement.getText(_columnIndexOfShops)
      _tmpShops = __listStringConverter.restoreList(_tmp_1)
    }
    val _tmpPaymentMethods: List<String>?
    if (_columnIndexOfPaymentMethods == -1) {
      _tmpPaymentMethods = null
    } else {
      val _tmp_2: String? =
          if (statement.isNull(_columnIndexOfPaymentMethods)) null else statement.getText(_columnIndexOfPaymentMethods)
      _tmpPaymentMethods = __listStringConverter.restoreList(_tmp_2)
    }
    val _tmpRestaurants: List<String>?
    if (_columnIndexOfRestaurants == -1) {
      _tmpRestaurants = null
    } else {
      val _tmp_3: String? =
          if (statement.isNull(_columnIndexOfRestaurants)) null else statement.getText(_columnIndexOfRestaurants)
      _tmpRestaurants = __listStringConverter.restoreList(_tmp_3)
    }
    val _tmpAmenitiesNamed: List<String>?
    if (_columnIndexOfAmenitiesNamed == -1) {
      _tmpAmenitiesNamed = null
    } else {
      val _tmp_4: String? =
          if (statement.isNull(_columnIndexOfAmenitiesNamed)) null else statement.getText(_columnIndexOfAmenitiesNamed)
      _tmpAmenitiesNamed = __listStringConverter.restoreList(_tmp_4)
    }
    val _tmpAmenitiesOther: List<String>?
    if (_columnIndexOfAmenitiesOther == -1) {
      _tmpAmenitiesOther = null
    } else {
      val _tmp_5: String? =
          if (statement.isNull(_columnIndexOfAmenitiesOther)) null else statement.getText(_columnIndexOfAmenitiesOther)
      _tmpAmenitiesOther = __listStringConverter.restoreList(_tmp_5)
    }
    val _tmpAmenitiesNumbers: List<AmenitiesNumberEntity>?
    if (_columnIndexOfAmenitiesNumbers == -1) {
      _tmpAmenitiesNumbers = null
    } else {
      val _tmp_6: String? =
          if (statement.isNull(_columnIndexOfAmenitiesNumbers)) null else statement.getText(_columnIndexOfAmenitiesNumbers)
      _tmpAmenitiesNumbers = __amenitiesNumberEntityConverter.restoreList(_tmp_6)
    }
    // Position is null only when both y and x are absent or NULL. Otherwise an absent one becomes
    // 0.0, and a NULL one read with getDouble also gives 0.0 under SQLite's conversion, so y 41.5
    // with x NULL yields PositionEntity(41.5, 0.0).
    val _tmpPosition: PositionEntity?
    if ((_columnIndexOfY == -1 || statement.isNull(_columnIndexOfY)) &&
        (_columnIndexOfX == -1 || statement.isNull(_columnIndexOfX))) {
      _tmpPosition = null
    } else {
      val _tmpY: Double = if (_columnIndexOfY == -1) 0.0 else statement.getDouble(_columnIndexOfY)
      val _tmpX: Double = if (_columnIndexOfX == -1) 0.0 else statement.getDouble(_columnIndexOfX)
      _tmpPosition = PositionEntity(_tmpY, _tmpX)
    }
    // Opening hours exist when either text or structured holds a value; the other part may then be
    // null inside OpeningHoursEntity.
    val _tmpOpeningHours: OpeningHoursEntity?
    if ((_columnIndexOfText == -1 || statement.isNull(_columnIndexOfText)) &&
        (_columnIndexOfStructured == -1 || statement.isNull(_columnIndexOfStructured))) {
      _tmpOpeningHours = null
    } else {
      val _tmpText: String? =
          if (_columnIndexOfText == -1 || statement.isNull(_columnIndexOfText)) null
          else statement.getText(_columnIndexOfText)
      val _tmpStructured: List<StructuredEntity>?
      if (_columnIndexOfStructured == -1) {
        _tmpStructured = null
      } else {
        val _tmp_7: String? =
            if (statement.isNull(_columnIndexOfStructured)) null else statement.getText(_columnIndexOfStructured)
        _tmpStructured = __structuredEntityConverter.restoreList(_tmp_7)
      }
      _tmpOpeningHours = OpeningHoursEntity(_tmpText, _tmpStructured)
    }
    // Price is null only when all four price columns are absent or NULL. Any single present value
    // builds a PriceEntity, with the missing numbers as 0.0 and a missing date as null.
    val _tmpPrice: PriceEntity?
    if ((_columnIndexOfPriceDiesel == -1 || statement.isNull(_columnIndexOfPriceDiesel)) &&
        (_columnIndexOfPriceDef == -1 || statement.isNull(_columnIndexOfPriceDef)) &&
        (_columnIndexOfPriceThunder == -1 || statement.isNull(_columnIndexOfPriceThunder)) &&
        (_columnIndexOfPriceDate == -1 || statement.isNull(_columnIndexOfPriceDate))) {
      _tmpPrice = null
    } else {
      val _tmpDiesel: Double =
          if (_columnIndexOfPriceDiesel == -1) 0.0 else statement.getDouble(_columnIndexOfPriceDiesel)
      val _tmpDef: Double =
          if (_columnIndexOfPriceDef == -1) 0.0 else statement.getDouble(_columnIndexOfPriceDef)
      val _tmpThunder: Double =
          if (_columnIndexOfPriceThunder == -1) 0.0 else statement.getDouble(_columnIndexOfPriceThunder)
      val _tmpDate: String? =
          if (_columnIndexOfPriceDate == -1 || statement.isNull(_columnIndexOfPriceDate)) null
          else statement.getText(_columnIndexOfPriceDate)
      _tmpPrice = PriceEntity(_tmpDiesel, _tmpDef, _tmpThunder, _tmpDate)
    }
    // Arguments are positional, so their order must follow the LocalPoiEntity constructor, with
    // the nested objects in place of their flat columns.
    return LocalPoiEntity(_tmpId, _tmpTitle, _tmpPosition, _tmpCat,
        _tmpStreet, _tmpCity, _tmpZip, _tmpState, _tmpHighway, _tmpOpeningHours, _tmpPhone,
        _tmpUrl, _tmpPrice, _tmpIcon, _tmpShops, _tmpPaymentMethods, _tmpRestaurants,
        _tmpAmenitiesNamed, _tmpAmenitiesOther, _tmpAmenitiesNumbers)
  }

  /**
   * Runs a caller-built SELECT read-only inside a transaction. Because its column list is not
   * fixed, rows go through the tolerant converter.
   */
  public override suspend fun loadByParamsQuery(query: SupportSQLiteQuery): List<LocalPoiEntity> {
    // Copying into a RoomSQLiteQuery gives both the SQL text and a function that replays the
    // caller's bound arguments onto a new statement.
    val _rawStatement = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _sql: String = _rawStatement.sql
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Arguments must be bound before the first step; unbound placeholders read as NULL in
        // SQLite.
        _rawStatement.getBindingFunction().invoke(_stmt)
        val _result: MutableList<LocalPoiEntity> = mutableListOf<LocalPoiEntity>()
        // Each step that returns true moves to the next row; false ends the result.
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_truckerCommonPlaceDataDbLocalPoiEntity(_stmt))
        }
        _result
      } finally {
        // Closed in finally so the prepared statement is released even when decoding throws.
        _stmt.close()
      }
    }
  }

  /**
   * Runs a caller-supplied statement that returns no rows (the deletes and FTS inserts).
   */
  public override suspend fun simpleQuery(query: SupportSQLiteQuery) {
    val _rawStatement = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _sql: String = _rawStatement.sql
    // Writable and outside a transaction, so each call stands on its own.
    performSuspending(__db, false, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _rawStatement.getBindingFunction().invoke(_stmt)
        // One step executes a statement that returns no rows; its Boolean result is not used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds one placeholder per id, so ids a, b and c give IN (?,?,?), bound at positions 1 to 3
   * because SQLite parameters start at 1.
   */
  protected override suspend fun loadInList(ids: List<String>): List<LocalPoiEntity> =
      loadRows("SELECT * FROM local_poi WHERE local_poi.id IN (${ids.joinToString(",") { "?" }})") { _stmt ->
        ids.forEachIndexed { index, id -> _stmt.bindText(index + 1, id) }
      }

  /**
   * Returns a list, which is empty when no row has that id.
   */
  public override suspend fun loadById(id: String): List<LocalPoiEntity> =
      loadRows("SELECT * FROM local_poi WHERE local_poi.id = ?") { it.bindText(1, id) }

  /**
   * Latitude is passed as y and longitude as x. The lambda returns Any?, hence the unchecked cast
   * to the list it builds.
   */
  public override suspend fun loadByCoordinate(latitude: Double, longitude: Double): List<LocalPoiEntity> =
      @Suppress("UNCHECKED_CAST")
      (performSuspending(__db, true, false, LocalPoiQueryLambda(latitude, longitude, this)) as List<LocalPoiEntity>)

  /**
   * Selects every row, with nothing to bind.
   */
  public override suspend fun getAll(): List<LocalPoiEntity> = loadRows("SELECT * FROM local_poi") {}

  /**
   * classId 1 sends the POIs through the added-POI upsert adapter inside one write transaction;
   * the returned ids are dropped.
   */
  protected override suspend fun storeLocal(addedPois: List<LocalAddedPoi>) {
    performSuspending(__db, false, true, LocalPoiUpsertLambda(this, addedPois, 1))
  }

  /**
   * classId 0 selects the price adapter, so only price data is written, in one transaction.
   */
  public override suspend fun priceUpdate(items: List<LocalPriceEntity>) {
    performSuspending(__db, false, true, LocalPoiUpsertLambda(this, items, 0))
  }

  /**
   * Runs the base implementation inside a transaction, so all of its database calls commit or roll
   * back together.
   */
  public override suspend fun deleteByIdsTransaction(ids: List<String?>) =
      performInTransactionSuspending(__db) { super.deleteByIdsTransaction(ids) }

  /**
   * Same wrapping for store, so every step of the base store shares one transaction.
   */
  public override suspend fun store(addedPois: List<LocalAddedPoi>) =
      performInTransactionSuspending(__db) { super.store(addedPois) }

  /**
   * Shared read path for fixed SQL: prepares sql, lets bind set the arguments, decodes every row
   * and closes the statement in finally.
   */
  private suspend fun loadRows(sql: String, bind: (SQLiteStatement) -> Unit): List<LocalPoiEntity> =
      performSuspending(__db, true, false) { _connection: SQLiteConnection ->
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
          bind(_stmt)
          val _result: MutableList<LocalPoiEntity> = mutableListOf<LocalPoiEntity>()
          while (_stmt.step()) {
            _result.add(__entityStatementConverter_truckerCommonPlaceDataDbLocalPoiEntity(_stmt))
          }
          _result
        } finally {
          _stmt.close()
        }
      }

  public companion object
}
