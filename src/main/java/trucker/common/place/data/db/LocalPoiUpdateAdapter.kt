/*
 * Builds the UPDATE that rewrites every column of one local_poi row from a LocalAddedPoi, matching
 * the row by its id. Parameters 1 to 21 are bound in the same order and with the same conversions
 * as the insert: text or NULL for plain fields, the dao's list-string converter for lists, and
 * Gson JSON for amenity numbers and structured opening hours. Parameter 22 binds the id a second
 * time for the WHERE clause. As with any SQL UPDATE, an id with no stored row changes nothing.
 */
package trucker.common.place.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

/**
 * Holds the generated dao to use its converters, so updated rows are encoded the same way as
 * inserted ones.
 */
class LocalPoiUpdateAdapter(private val dao: LocalPoiDao_Impl) :
        EntityDeleteOrUpdateAdapter<LocalAddedPoi>() {
    /**
     * The SET list mirrors the insert's column order, so indexes 1 to 21 mean the same columns in
     * both adapters and 22 is the WHERE id. Because id is set to the same value it is matched on,
     * the row keeps its key.
     */
    override fun createQuery() =
            "UPDATE `local_poi` SET `id` = ?,`title` = ?,`cat` = ?,`street` = ?,`city` = ?,`zip` = ?,`state` = ?,`highway` = ?,`phone` = ?,`url` = ?," +
                    "`icon` = ?,`shops` = ?,`payment_methods` = ?,`restaurants` = ?,`amenities_named` = ?,`amenities_other` = ?," +
                    "`amenities_numbers` = ?,`y` = ?,`x` = ?," +
                    "`text` = ?,`structured` = ? " +
                    "WHERE `id` = ?"

    /**
     * Binds 22 values: the 21 column values first, then the id again to choose the row.
     */
    override fun bind(
            statement: SQLiteStatement,
            entity: LocalAddedPoi
    ) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        // Categories pass through the shared list converter, and its null result becomes NULL in
        // cat.
        val _tmpCategories: String? = dao.__listStringConverter.saveList(entity.categories)
        if (_tmpCategories == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpCategories)
        }
        // Columns 4 to 11 copy optional strings one to one, so clearing a field in the entity
        // clears the stored column.
        val _tmpStreet: String? = entity.street
        if (_tmpStreet == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpStreet)
        }
        val _tmpCity: String? = entity.city
        if (_tmpCity == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpCity)
        }
        val _tmpPostalCode: String? = entity.postalCode
        if (_tmpPostalCode == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpPostalCode)
        }
        val _tmpState: String? = entity.state
        if (_tmpState == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpState)
        }
        val _tmpHighway: String? = entity.highway
        if (_tmpHighway == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpHighway)
        }
        val _tmpPhone: String? = entity.phone
        if (_tmpPhone == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpPhone)
        }
        val _tmpWeb: String? = entity.web
        if (_tmpWeb == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, _tmpWeb)
        }
        val _tmpIcon: String? = entity.icon
        if (_tmpIcon == null) {
            statement.bindNull(11)
        } else {
            statement.bindText(11, _tmpIcon)
        }
        // The remaining string lists in columns 12 to 16 use the same converter as categories.
        val _tmpShops: String? = dao.__listStringConverter.saveList(entity.shops)
        if (_tmpShops == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, _tmpShops)
        }
        val _tmpPaymentMethods: String? = dao.__listStringConverter.saveList(entity.paymentMethods)
        if (_tmpPaymentMethods == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, _tmpPaymentMethods)
        }
        val _tmpRestaurants: String? = dao.__listStringConverter.saveList(entity.restaurants)
        if (_tmpRestaurants == null) {
            statement.bindNull(14)
        } else {
            statement.bindText(14, _tmpRestaurants)
        }
        val _tmpAmenitiesNamed: String? = dao.__listStringConverter.saveList(entity.amenitiesNamed)
        if (_tmpAmenitiesNamed == null) {
            statement.bindNull(15)
        } else {
            statement.bindText(15, _tmpAmenitiesNamed)
        }
        val _tmpAmenitiesOther: String? = dao.__listStringConverter.saveList(entity.amenitiesOther)
        if (_tmpAmenitiesOther == null) {
            statement.bindNull(16)
        } else {
            statement.bindText(16, _tmpAmenitiesOther)
        }
        // A null amenity list skips Gson and yields NULL, and any other list is stored as its JSON
        // text in column 17.
        val _tmp: String? = entity.amenitiesNumbers?.let {
            dao.__amenitiesNumberEntityConverter.gson.toJson(it)
        }
        if (_tmp == null) {
            statement.bindNull(17)
        } else {
            statement.bindText(17, _tmp)
        }
        // Position is always written, with latitude in y at index 18 and longitude in x at index
        // 19.
        val _tmpPosition: PositionEntity = entity.position
        statement.bindDouble(18, _tmpPosition.latitude)
        statement.bindDouble(19, _tmpPosition.longitude)
        // Opening hours fill the text and structured columns, and a missing object writes NULL to
        // both.
        val openingHours = entity.openingHours
        if (openingHours != null) {
            val _tmpOpeningHours: String? = openingHours.text
            if (_tmpOpeningHours == null) {
                statement.bindNull(20)
            } else {
                statement.bindText(20, _tmpOpeningHours)
            }

            // Structured hours are encoded as JSON with the Gson held by the dao's structured
            // converter.
            val _tmp_1: String? = openingHours.structured?.let {
                dao.__structuredEntityConverter.gson.toJson(it)
            }
            if (_tmp_1 == null) {
                statement.bindNull(21)
            } else {
                statement.bindText(21, _tmp_1)
            }
        } else {
            // Both columns are set to NULL here, so an update without opening hours removes any
            // hours stored before.
            statement.bindNull(20)
            statement.bindNull(21)
        }
        // WHERE `id` = ?
        statement.bindText(22, entity.id)
    }
}
