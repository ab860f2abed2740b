/*
 * Finds the local_poi rows whose y and x equal the given pair exactly and decodes them into
 * LocalPoiEntity objects. LocalPoiDao_Impl.loadByCoordinate hands this class to performSuspending
 * as its block. invoke prepares the statement, binds the pair, resolves every column index once,
 * then decodes each row inline with the dao's three list converters and returns the list. Unlike
 * the dao's own row converter it never checks for a -1 index, so it reads each column directly and
 * relies on the lookup having found it. The statement is closed in finally whatever happens.
 */
package trucker.common.place.data.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement


/**
 * y and x are compared against the y and x columns; dao is used only for its list converters.
 */
internal class LocalPoiQueryLambda(
  private val y: Double,
  private val x: Double,
  private val dao: LocalPoiDao_Impl,
) : (Any?) -> Any? {
  /**
   * Typed (Any?) -> Any? to fit performSuspending, so the connection arrives untyped and the list
   * leaves untyped. An argument that is not an SQLiteConnection fails the cast with a
   * ClassCastException.
   */
  public override fun invoke(connection: Any?): Any? {
    val _connection: SQLiteConnection = connection as SQLiteConnection
    // DISTINCT drops rows that are identical in every column. Equality on doubles matches only
    // stored values exactly equal to the bound ones.
    val _stmt: SQLiteStatement =
        _connection.prepare("SELECT DISTINCT * FROM local_poi WHERE local_poi.y = ? AND local_poi.x = ?")
    try {
      // Bind positions follow the placeholder order: 1 for y, 2 for x.
      _stmt.bindDouble(1, y)
      _stmt.bindDouble(2, x)
      // Indexes are resolved once before the loop and reused for every row.
      val _columnIndexOfId: Int = Dimension.getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTitle: Int = Dimension.getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfCat: Int = Dimension.getColumnIndexOrThrow(_stmt, "cat")
      val _columnIndexOfStreet: Int = Dimension.getColumnIndexOrThrow(_stmt, "street")
      val _columnIndexOfCity: Int = Dimension.getColumnIndexOrThrow(_stmt, "city")
      val _columnIndexOfZip: Int = Dimension.getColumnIndexOrThrow(_stmt, "zip")
      val _columnIndexOfState: Int = Dimension.getColumnIndexOrThrow(_stmt, "state")
      val _columnIndexOfHighway: Int = Dimension.getColumnIndexOrThrow(_stmt, "highway")
      val _columnIndexOfPhone: Int = Dimension.getColumnIndexOrThrow(_stmt, "phone")
      val _columnIndexOfUrl: Int = Dimension.getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfIcon: Int = Dimension.getColumnIndexOrThrow(_stmt, "icon")
      val _columnIndexOfShops: Int = Dimension.getColumnIndexOrThrow(_stmt, "shops")
      val _columnIndexOfPaymentMethods: Int = Dimension.getColumnIndexOrThrow(_stmt, "payment_methods")
      val _columnIndexOfRestaurants: Int = Dimension.getColumnIndexOrThrow(_stmt, "restaurants")
      val _columnIndexOfAmenitiesNamed: Int = Dimension.getColumnIndexOrThrow(_stmt, "amenities_named")
      val _columnIndexOfAmenitiesOther: Int = Dimension.getColumnIndexOrThrow(_stmt, "amenities_other")
      val _columnIndexOfAmenitiesNumbers: Int = Dimension.getColumnIndexOrThrow(_stmt, "amenities_numbers")
      val _columnIndexOfY: Int = Dimension.getColumnIndexOrThrow(_stmt, "y")
      val _columnIndexOfX: Int = Dimension.getColumnIndexOrThrow(_stmt, "x")
      val _columnIndexOfText: Int = Dimension.getColumnIndexOrThrow(_stmt, "text")
      val _columnIndexOfStructured: Int = Dimension.getColumnIndexOrThrow(_stmt, "structured")
      val _columnIndexOfPriceDiesel: Int = Dimension.getColumnIndexOrThrow(_stmt, "price_diesel")
      val _columnIndexOfPriceDef: Int = Dimension.getColumnIndexOrThrow(_stmt, "price_def")
      val _columnIndexOfPriceThunder: Int = Dimension.getColumnIndexOrThrow(_stmt, "price_thunder")
      val _columnIndexOfPriceDate: Int = Dimension.getColumnIndexOrThrow(_stmt, "price_date")
      // Stays empty when no row matches, and is then returned empty.
      val _result: MutableList<LocalPoiEntity> = mutableListOf<LocalPoiEntity>()
      // Each true step is one matching row; the loop ends when step returns false.
      while (_stmt.step()) {
        val _tmpId: String
        // id is read straight, with no NULL check, into a non-null String.
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpTitle: String?
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        }
        // A NULL column passes null to restoreList, which decides the list value; the same holds
        // for every list column below.
        val _tmp: String?
        if (_stmt.isNull(_columnIndexOfCat)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(_columnIndexOfCat)
        }
        // cat is decoded with the dao's string-list converter, the same one used for shops,
        // payment methods, restaurants and both amenity name lists.
        val _tmpCat: List<String>? = dao.__listStringConverter.restoreList(_tmp)
        val _tmpStreet: String?
        if (_stmt.isNull(_columnIndexOfStreet)) {
          _tmpStreet = null
        } else {
          _tmpStreet = _stmt.getText(_columnIndexOfStreet)
        }
        val _tmpCity: String?
        if (_stmt.isNull(_columnIndexOfCity)) {
          _tmpCity = null
        } else {
          _tmpCity = _stmt.getText(_columnIndexOfCity)
        }
        val _tmpZip: String?
        if (_stmt.isNull(_columnIndexOfZip)) {
          _tmpZip = null
        } else {
          _tmpZip = _stmt.getText(_columnIndexOfZip)
        }
        val _tmpState: String?
        if (_stmt.isNull(_columnIndexOfState)) {
          _tmpState = null
        } else {
          _tmpState = _stmt.getText(_columnIndexOfState)
        }
        val _tmpHighway: String?
        if (_stmt.isNull(_columnIndexOfHighway)) {
          _tmpHighway = null
        } else {
          _tmpHighway = _stmt.getText(_columnIndexOfHighway)
        }
        val _tmpPhone: String?
        if (_stmt.isNull(_columnIndexOfPhone)) {
          _tmpPhone = null
        } else {
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
        }
        val _tmpUrl: String?
        if (_stmt.isNull(_columnIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
        }
        val _tmpIcon: String?
        if (_stmt.isNull(_columnIndexOfIcon)) {
          _tmpIcon = null
        } else {
          _tmpIcon = _stmt.getText(_columnIndexOfIcon)
        }
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfShops)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfShops)
        }
        val _tmpShops: List<String>? = dao.__listStringConverter.restoreList(_tmp_1)
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfPaymentMethods)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfPaymentMethods)
        }
        val _tmpPaymentMethods: List<String>? = dao.__listStringConverter.restoreList(_tmp_2)
        val _tmp_3: String?
        if (_stmt.isNull(_columnIndexOfRestaurants)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getText(_columnIndexOfRestaurants)
        }
        val _tmpRestaurants: List<String>? = dao.__listStringConverter.restoreList(_tmp_3)
        val _tmp_4: String?
        if (_stmt.isNull(_columnIndexOfAmenitiesNamed)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getText(_columnIndexOfAmenitiesNamed)
        }
        val _tmpAmenitiesNamed: List<String>? = dao.__listStringConverter.restoreList(_tmp_4)
        val _tmp_5: String?
        if (_stmt.isNull(_columnIndexOfAmenitiesOther)) {
          _tmp_5 = null
        } else {
          _tmp_5 = _stmt.getText(_columnIndexOfAmenitiesOther)
        }
        val _tmpAmenitiesOther: List<String>? = dao.__listStringConverter.restoreList(_tmp_5)
        val _tmp_6: String?
        if (_stmt.isNull(_columnIndexOfAmenitiesNumbers)) {
          _tmp_6 = null
        } else {
          _tmp_6 = _stmt.getText(_columnIndexOfAmenitiesNumbers)
        }
        // amenities_numbers uses its own converter, which yields AmenitiesNumberEntity elements.
        val _tmpAmenitiesNumbers: List<AmenitiesNumberEntity>? =
            dao.__amenitiesNumberEntityConverter.restoreList(_tmp_6)
        // Position is null only when both y and x are NULL. When only one is NULL, getDouble
        // returns 0.0 for it under SQLite's conversion, so y NULL and x -87.6 give
        // PositionEntity(0.0, -87.6).
        val _tmpPosition: PositionEntity?
        if (_stmt.isNull(_columnIndexOfY) && _stmt.isNull(_columnIndexOfX)) {
          _tmpPosition = null
        } else {
          val _tmpY: Double
          _tmpY = _stmt.getDouble(_columnIndexOfY)
          val _tmpX: Double
          _tmpX = _stmt.getDouble(_columnIndexOfX)
          _tmpPosition = PositionEntity(_tmpY, _tmpX)
        }
        // Opening hours are built when text or structured is non-NULL, leaving the other part
        // null.
        val _tmpOpeningHours: OpeningHoursEntity?
        if (_stmt.isNull(_columnIndexOfText) && _stmt.isNull(_columnIndexOfStructured)) {
          _tmpOpeningHours = null
        } else {
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfStructured)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfStructured)
          }
          // structured uses the converter that yields StructuredEntity elements.
          val _tmpStructured: List<StructuredEntity>? = dao.__structuredEntityConverter.restoreList(_tmp_7)
          _tmpOpeningHours = OpeningHoursEntity(_tmpText, _tmpStructured)
        }
        // Price is null only when all four columns are NULL. Otherwise NULL prices read as 0.0, so
        // diesel 3.9 alone gives PriceEntity(3.9, 0.0, 0.0, null).
        val _tmpPrice: PriceEntity?
        if (_stmt.isNull(_columnIndexOfPriceDiesel) &&
            _stmt.isNull(_columnIndexOfPriceDef) &&
            _stmt.isNull(_columnIndexOfPriceThunder) &&
            _stmt.isNull(_columnIndexOfPriceDate)) {
          _tmpPrice = null
        } else {
          val _tmpDiesel: Double
          _tmpDiesel = _stmt.getDouble(_columnIndexOfPriceDiesel)
          val _tmpDef: Double
          _tmpDef = _stmt.getDouble(_columnIndexOfPriceDef)
          val _tmpThunder: Double
          _tmpThunder = _stmt.getDouble(_columnIndexOfPriceThunder)
          val _tmpDate: String?
          if (_stmt.isNull(_columnIndexOfPriceDate)) {
            _tmpDate = null
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfPriceDate)
          }
          _tmpPrice = PriceEntity(_tmpDiesel, _tmpDef, _tmpThunder, _tmpDate)
        }
        // Constructor arguments are positional and follow the same order as the dao's converter.
        val _item: LocalPoiEntity = LocalPoiEntity(_tmpId, _tmpTitle, _tmpPosition, _tmpCat,
            _tmpStreet, _tmpCity, _tmpZip, _tmpState, _tmpHighway, _tmpOpeningHours, _tmpPhone,
            _tmpUrl, _tmpPrice, _tmpIcon, _tmpShops, _tmpPaymentMethods, _tmpRestaurants,
            _tmpAmenitiesNamed, _tmpAmenitiesOther, _tmpAmenitiesNumbers)
        _result.add(_item)
      }
      // Returned as Any? for the caller to cast back to List<LocalPoiEntity>.
      return _result
    } finally {
      // Closed in finally so the statement is released even when reading a row throws.
      _stmt.close()
    }
  }
}
