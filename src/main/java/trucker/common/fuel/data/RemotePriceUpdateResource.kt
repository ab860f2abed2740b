/*
 * Downloads diesel prices per place from the Trucker API as JSON and turns them into local price
 * entities. fetchData logs any failure except cancellation and returns null in its place.
 */
package trucker.common.fuel.data

import trucker.library.logging.ViewTree
import io.ktor.client.call.body
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.http.takeFrom
import java.util.concurrent.CancellationException
import trucker.common.fuel.model.PriceResponse
import trucker.common.network.data.TruckerApiClient
import trucker.common.place.data.db.LocalPriceEntity
import trucker.common.place.data.db.PriceEntity

class RemotePriceUpdateResource(
    private val apiClient: TruckerApiClient
) {
    private companion object {
        const val API_FUEL_PRICE_URL = "api/v1/poi/diesel"
    }

    data class ResultDto(
        val prices: ArrayList<LocalPriceEntity>
    )

    suspend fun fetchData() = try {
        val resultMap = apiClient.httpClient.get {
            // Plain string joining, so apiUrl must end with a slash for the relative path to
            // attach correctly.
            url.takeFrom("${apiClient.apiUrl}$API_FUEL_PRICE_URL")
            accept(ContentType.Application.Json)
            apiClient.defaultCallBlock(this)
        }.body<Map<String, PriceResponse>>()

        convert(resultMap)
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of becoming a null
        // result.
        throw e
    } catch (e: Throwable) {
        ViewTree.logE(this, e)
        null
    }

    private fun convert(resultMap: Map<String, PriceResponse>): ResultDto {
        // Each map key becomes the entity id, and a missing def or thunder price becomes 0.0. For
        // example, an entry with def null stores def 0.0, while diesel and date pass through
        // unchanged.
        val prices = resultMap.map { (placeId, priceResponse) ->
            LocalPriceEntity(
                id = placeId,
                price = PriceEntity(
                    diesel = priceResponse.diesel,
                    def = priceResponse.def ?: 0.0,
                    thunder = priceResponse.thunder ?: 0.0,
                    date = priceResponse.date
                )
            )
        }

        return ResultDto(ArrayList(prices))
    }
}
