package trucker.common.place.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Table `local_poi_last_version` keyed by an Int id; timestamp is kept as text.
 */
@Entity("local_poi_last_version")
data class LocalPoiLastVersionEntity(
    val timestamp: String,
    @PrimaryKey val id: Int
)
