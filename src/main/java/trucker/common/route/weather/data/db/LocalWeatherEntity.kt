package trucker.common.route.weather.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

@Entity(tableName = "local_weather_table")
@TypeConverters(WeatherItemEntityConverter::class)
data class LocalWeatherEntity(
    val weatherAlert: WeatherItemEntity,
    @PrimaryKey(autoGenerate = true) val id: Long?
)
