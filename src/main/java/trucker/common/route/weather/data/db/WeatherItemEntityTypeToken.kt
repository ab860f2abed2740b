/*
 * A Gson type token that captures WeatherItemEntity for typed (de)serialization.
 */
package trucker.common.route.weather.data.db

import com.google.gson.reflect.TypeToken

class WeatherItemEntityTypeToken : TypeToken<WeatherItemEntity>()
