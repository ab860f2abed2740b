/*
 * Fetches weather alerts with a GET to the API base URL plus a fixed path, decoding the JSON body
 * into a list and returning null on any failure.
 */
package trucker.common.route.weather.data

import io.ktor.client.call.body
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.http.ContentType
import kotlin.coroutines.cancellation.CancellationException
import trucker.common.network.data.TruckerApiClient
import trucker.common.route.weather.model.WeatherResponse

class WeatherRemoteResource(
   private val apiClient: TruckerApiClient
) {
   suspend fun fetch(): List<WeatherResponse>? =
      try {
         val weatherResponses: List<WeatherResponse>? =
            apiClient.httpClient.get {
               url(
                  urlString = "${apiClient.apiUrl}$WEATHER_ALERTS_PATH"
               )
               accept(ContentType.Application.Json)
               // Applies the client's shared request configuration to this builder after the URL
               // and Accept header.
               apiClient.defaultCallBlock(this)
            }.body()
         weatherResponses
      } catch (e: CancellationException) {
         throw e
      } catch (e: Throwable) {
         null
      }

   private companion object {
      // Path relative to the API base URL
      const val WEATHER_ALERTS_PATH = "api/v1/weather/alerts/"
   }
}
