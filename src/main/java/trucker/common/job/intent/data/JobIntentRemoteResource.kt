/*
 * Sends a job-engage request to the jobs API and returns the parsed engage model. send converts
 * the request into a serializable body, then runs the POST on the IO dispatcher through fetch.
 * fetch wraps the response as Execution.Success or Failure, and send reads the result with
 * valueOrNull.
 */
package trucker.common.job.intent.data

import io.ktor.client.call.body
import io.ktor.client.request.accept
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import trucker.common.job.intent.model.JobIntentEngageModel
import trucker.common.job.intent.model.JobIntentEngageRequest
import trucker.common.network.data.ApiClient
import trucker.common.network.data.JobsApiClient

class JobIntentRemoteResource(
    val apiClient: JobsApiClient,
) {
    @Serializable
    data class JobIntentEngageBody(
        @SerialName("firebase_user_id")
        val userId: String,
        val priority: Long,
    )

    companion object {
        fun convert(request: JobIntentEngageRequest): JobIntentEngageBody =
            JobIntentEngageBody(
                request.userId,
                request.priority
            )
    }

    suspend fun JobsApiClient.requestEngage(body: JobIntentEngageBody): JobIntentEngageModel? =
        httpClient.post {
            method = HttpMethod.Post
            // apiUrl is joined by plain string concatenation, so it needs a trailing slash for the
            // path to form correctly.
            url.takeFrom(apiUrl + "engage/request")
            accept(ContentType.Application.Json)
            // this@requestEngage is the JobsApiClient receiver, not the request builder.
            this@requestEngage.defaultCallBlock(this)
            setBody(body)
            contentType(ContentType.Application.Json)
        }.body()

    suspend fun send(request: JobIntentEngageRequest): JobIntentEngageModel? =
        withContext(Dispatchers.IO) {
            // fetch gets apiClient as its receiver and passes that same client to the block.
            apiClient.fetch { client -> client.requestEngage(convert(request)) }
        }.valueOrNull<JobIntentEngageModel?>()

    /**
     * Runs the call with the client; a failure other than cancellation comes back as
     * Execution.Failure.
     */
    private suspend fun <T> JobsApiClient.fetch(block: suspend (JobsApiClient) -> T): ApiClient.Execution = try {
        ApiClient.Execution.Success(block(this))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiClient.Execution.Failure(e)
    }
}
