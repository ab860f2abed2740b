package trucker.common.place.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Table `poi_last_version` keyed by an Int id; timestamp is kept as text.
 */
@Entity("poi_last_version")
data class LocalPoiLastVersionEntity(
    @ColumnInfo("last_version") val timestamp: String,
    @PrimaryKey val id: Int
)
