package trucker.common.route.weather.data.db

/**
 * The stored weather alerts of [trucker.common.route.weather.system.WeatherDatabase].
 */
interface LocalWeatherDao {
    suspend fun rewriteAll(weatherList: ArrayList<LocalWeatherEntity>)

    suspend fun getAllWeather(): List<LocalWeatherEntity>

    /** Replaces every stored alert with the given ones and returns what is stored afterwards. */
    suspend fun replace(weatherList: List<LocalWeatherEntity>): List<LocalWeatherEntity> {
        rewriteAll(ArrayList(weatherList))
        return getAllWeather()
    }
}
