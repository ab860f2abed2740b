/*
 * Abstract Room database base class that also implements the WeatherDao contract.
 */
package trucker.common.route.weather.system

import androidx.room.RoomDatabase
import trucker.common.route.weather.data.db.WeatherDao

abstract class WeatherDatabase : RoomDatabase(), WeatherDao {
    companion object
}
