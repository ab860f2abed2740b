package trucker.common.route.weather.data.db

import androidx.room.TypeConverter
import com.google.gson.Gson

/**
 * Stores a whole weather alert as one JSON text column.
 */
class WeatherItemEntityConverter {
    @TypeConverter
    fun fromWeatherEntity(entity: WeatherItemEntity?): String? = entity?.let(gson::toJson)

    @TypeConverter
    fun toWeatherEntity(json: String?): WeatherItemEntity? = json?.let { gson.fromJson(it, WeatherItemEntityTypeToken().type) }

    private companion object {
        val gson = Gson()
    }
}
