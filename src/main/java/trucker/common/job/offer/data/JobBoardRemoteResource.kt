/*
 * Sends job applications and fetches job listings over HTTP through the Ktor client held by a
 * JobsApiClient. Each public method switches to the IO dispatcher and runs its request inside
 * pipeExecuting, which turns errors other than cancellation into an Execution.Failure. The
 * resulting Execution is then passed to valueOrNull, typed with the expected result. Serializable
 * data classes carry the snake_case wire format, and the companion converts between them and the
 * app's models.
 */
package trucker.common.job.offer.data

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import trucker.common.job.offer.model.JobApplyingModel
import trucker.common.job.offer.model.JobBoardModel
import trucker.common.job.offer.model.JobBoardRequest
import trucker.common.network.data.ApiClient
import trucker.common.network.data.JobsApiClient

class JobBoardRemoteResource(
    val apiClient: JobsApiClient
) {

    /**
     * The model is converted to its wire body before the POST, and the result is read back as a
     * nullable ApplyResult.
     */
    suspend fun jobApply(model: JobApplyingModel) = withContext(Dispatchers.IO) {
        apiClient.pipeExecuting {
            apiClient.jobApply(convert(model))
        }
    }.valueOrNull<ApplyResult?>()

    /**
     * The request is passed unchanged; the jobList extension below turns its fields into query
     * parameters.
     */
    suspend fun jobList(request: JobBoardRequest) = withContext(Dispatchers.IO) {
        apiClient.pipeExecuting {
            apiClient.jobList(request)
        }
    }.valueOrNull<List<JobBoardResult>>()

    /**
     * Runs the call; a failure other than cancellation comes back as Execution.Failure.
     */
    private suspend fun <T> JobsApiClient.pipeExecuting(block: suspend () -> T): ApiClient.Execution = try {
        // block runs inside the try, so any exception it throws becomes a Failure, except a
        // cancellation.
        ApiClient.Execution.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiClient.Execution.Failure(e)
    }

    /**
     * Sent as a nested "license" object holding the three CDL flags.
     */
    @Serializable
    data class License(
        @SerialName("cdl_a") val cdlA: Boolean,
        @SerialName("cdl_b") val cdlB: Boolean,
        @SerialName("cdl_c") val cdlC: Boolean
    )

    @Serializable
    data class JobApplyingBody(
        @SerialName("user_id") val userId: String,
        @SerialName("job_id") val jobId: String,
        @SerialName("zip_code") val zipCode: String?,
        @SerialName("sms_optin") val smsOptin: Boolean,
        @SerialName("experience") val experience: String,
        @SerialName("license") val license: License
    )

    /**
     * success defaults to null, so a response without that key still decodes.
     */
    @Serializable
    data class ApplyResult(
        val success: Boolean? = null
    )

    suspend fun JobsApiClient.jobApply(body: JobApplyingBody): ApplyResult? {
        val builder = HttpRequestBuilder()
        /**
         * The path is appended to apiUrl with no separator, so apiUrl must already end where the
         * segment belongs.
         */
        builder.url.takeFrom(apiUrl + "application")
        builder.accept(ContentType.Application.Json)
        /**
         * This runs before the body, content type and method are set, so those later steps take
         * precedence over anything it sets for them.
         */
        defaultCallBlock(builder)
        builder.setBody(body)
        builder.contentType(ContentType.Application.Json)
        builder.method = HttpMethod.Post
        return HttpStatement(builder, httpClient).execute().body<ApplyResult?>()
    }

    /**
     * Every field is nullable with a default, so partial records decode; convert later drops
     * records that lack an id, title or link.
     */
    @Serializable
    data class JobBoardResult(
        val id: String? = null,
        val title: String? = null,
        val tags: List<String>? = null,
        val employer: String? = null,
        val phone: String? = null,
        val logo: String? = null,
        val link: String? = null
    )

    suspend fun JobsApiClient.jobList(request: JobBoardRequest): List<JobBoardResult> {
        val builder = HttpRequestBuilder()
        builder.url.takeFrom(apiUrl + "jobs/list")
        builder.accept(ContentType.Application.Json)
        defaultCallBlock(builder)
        builder.url {
            // user_id is always sent, as an empty string when it is null.
            parameters.append("user_id", request.userId.orEmpty())
            // The zip code and driver type narrow the list when they are known.
            request.zipCode?.let { parameters.append("zip_code", it) }
            request.driverType?.let { parameters.append("driver_type", it) }
            // Page size and page number are sent only when positive; for example, page 0 leaves
            // the parameter out entirely.
            if (request.pageSize > 0) {
                parameters.append("page_size", request.pageSize.toString())
            }
            if (request.page > 0) {
                parameters.append("page", request.page.toString())
            }
        }
        builder.method = HttpMethod.Get
        return HttpStatement(builder, httpClient).execute().body<List<JobBoardResult>>()
    }

    companion object {

        /**
         * Returns null if id, title or link is missing. For example, id "7", title "Driver", link
         * "x" with null tags and employer yields empty tags and an empty employer.
         */
        fun convert(result: JobBoardResult): JobBoardModel? {
            val id = result.id ?: return null
            val title = result.title ?: return null
            val link = result.link ?: return null
            return JobBoardModel(
                id = id,
                title = title,
                tags = result.tags ?: emptyList(),
                employer = result.employer ?: "",
                phone = result.phone,
                logo = result.logo,
                link = link
            )
        }

        fun convert(model: JobApplyingModel): JobApplyingBody {
            // The arguments are positional, so they must follow the declaration order of
            // JobApplyingBody and License.
            return JobApplyingBody(
                model.userId,
                model.jobId,
                model.zipCode,
                model.smsOptin,
                model.experience,
                License(
                    model.cdlA,
                    model.cdlB,
                    model.cdlC
                )
            )
        }
    }
}
