/*
 * Downloads obstacle restriction data and turns it into an ObstacleBatch. fetch calls
 * fetchResponse to read the raw response text, then passes it to the converter. Any failure except
 * cancellation is logged and reported as null.
 */
package trucker.common.obstacle.data

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import trucker.common.network.data.TruckerApiClient
import trucker.library.logging.logE

class ObstacleRemoteResource(
    private val apiClient: TruckerApiClient,
    private val responseConverter: ObstacleRemoteResponseConverter
) {

    /**
     * Runs on the IO dispatcher and returns null when the call or the conversion fails.
     */
    suspend fun fetch(previousVersion: String?): ObstacleBatch? = withContext(Dispatchers.IO) {
        try {
            val response = fetchResponse(
                apiClient = apiClient,
                previousVersion = previousVersion
            )
            responseConverter.toDomain(response)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled caller stops instead of getting null like
            // other failures.
            throw e
        } catch (e: Exception) {
            logE(e)
            null
        }
    }

    suspend fun fetchResponse(apiClient: TruckerApiClient, previousVersion: String?): String {
        // The version query is only appended when a previous version is known
        val query = ("?last_version=" + previousVersion).takeUnless { previousVersion.isNullOrBlank() }
        val path = "api/v1/restriction" + (query ?: "")
        val httpClient = apiClient.httpClient
        val builder = HttpRequestBuilder().apply {
            url.takeFrom(apiClient.apiUrl + path)
            accept(ContentType.Application.Json)
            // The shared call block runs before the method is set, so GET always replaces any
            // method it sets.
            apiClient.defaultCallBlock.invoke(this)
            method = HttpMethod.Get
        }
        return HttpStatement(builder, httpClient).execute().body()
    }

    private companion object
}
