/*
 * Sends a GET to the API's weigh-status path and decodes the JSON body into string-keyed status
 * responses.
 */
package trucker.common.weigh.station.data

import trucker.library.logging.ViewTree
import io.ktor.client.call.body
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.http.takeFrom
import trucker.common.network.data.TruckerApiClient
import trucker.common.weigh.station.model.StatusResponse
import java.util.concurrent.CancellationException

class WeighStationStatusRemoteResource(
    private val apiClient: TruckerApiClient,
) {
    suspend fun fetch(): Map<String, StatusResponse>? = try {
        val url = "api/v1/poi/weigh-status"

        apiClient.httpClient.get {
            this.url.takeFrom(apiClient.apiUrl + url)
            accept(ContentType.Application.Json)
            // Applies the client's shared request setup after the URL and Accept header are set.
            apiClient.defaultCallBlock.invoke(this)
        }.body<Map<String, StatusResponse>>()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so coroutine cancellation still propagates; any other failure
        // is logged and turned into null.
        throw e
    } catch (e: Throwable) {
        ViewTree.logE(this, e)
        null
    }

    companion object {
    }
}
