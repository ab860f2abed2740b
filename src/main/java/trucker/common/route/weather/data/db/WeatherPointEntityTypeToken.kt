/*
 * A Gson type token that captures WeatherPointEntity for typed (de)serialization.
 */
package trucker.common.route.weather.data.db

import com.google.gson.reflect.TypeToken

class WeatherPointEntityTypeToken : TypeToken<WeatherPointEntity>()
