/*
 * Describes the row shape of the Room table local_poi, keyed by a non-null string id, with nested
 * position, opening hours and price objects and several lists stored on the same row.
 */
package trucker.common.place.data.db

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Several properties use column names that differ from their own names: name is stored as title,
 * postalCode as zip and web as url, so raw SQL must use the column names.
 */
@Entity(tableName = "local_poi")
data class LocalPoiEntity(
    @PrimaryKey @NonNull val id: String,

    @ColumnInfo(name = "title") val name : String?,
    @Embedded val position : PositionEntity?,

    @Embedded val categories : List<String>?,

    @ColumnInfo(name = "street") @JvmField val street: String?,
    @ColumnInfo(name = "city") @JvmField val city : String?,
    @ColumnInfo(name = "zip") @JvmField val postalCode : String?,
    @ColumnInfo(name = "state") @JvmField val state : String?,
    @ColumnInfo(name = "highway") val highway : String?,

    @Embedded val openingHours: OpeningHoursEntity?,

    @ColumnInfo(name = "phone") val phone: String?,
    @ColumnInfo(name = "url") val web: String?,

    @Embedded val price: PriceEntity?,

    @ColumnInfo(name = "icon") val icon: String?,

    @Embedded val shops : List<String>?,

    @Embedded val paymentMethods : List<String>?,

    @Embedded val restaurants : List<String>?,

    @Embedded val amenitiesNamed : List<String>?,

    @Embedded val amenitiesOther : List<String>?,

    @Embedded val amenitiesNumbers : List<AmenitiesNumberEntity>?
)
