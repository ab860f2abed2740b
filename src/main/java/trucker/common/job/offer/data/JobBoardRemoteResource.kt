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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import trucker.common.job.offer.model.JobApplyingModel
import trucker.common.job.offer.model.JobBoardModel
import trucker.common.job.offer.model.JobBoardRequest
import trucker.common.network.data.JobsApiClient

class JobBoardRemoteResource(
    val apiClient: JobsApiClient
) {

    /**
     * The request runs on Dispatchers.IO, off the caller's thread.
     */
    suspend fun jobApply(model: JobApplyingModel) = withContext(Dispatchers.IO) {
        apiClient.pipeExecuting {
            apiClient.jobApply(convert(model))
        }
    }.valueOrNull()

    suspend fun jobList(request: JobBoardRequest) = withContext(Dispatchers.IO) {
        apiClient.pipeExecuting {
            apiClient.jobList(request)
        }
    }.valueOrNull()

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

    @Serializable
    data class ApplyResult(
        val success: Boolean? = null
    )

    suspend fun JobsApiClient.jobApply(body: JobApplyingBody): ApplyResult? {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Post
        call("application", {
            setBody(body)
            contentType(ContentType.Application.Json)
        }, builder)
        // The method is set again after call so the request is always sent as POST, whatever call
        // left in the builder.
        builder.method = HttpMethod.Post
        return HttpStatement(builder, httpClient).execute().body<ApplyResult?>()
    }

    /**
     * Every field defaults to null, so a job missing a field in the response still decodes.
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
        /**
         * The query parameters below are appended after defaultCallBlock has run, so they add to
         * the URL it leaves in the builder.
         */
        defaultCallBlock(builder)
        builder.url {
            parameters.append("user_id", request.userId)
            // page_size and page are sent only when positive; zero or a negative value leaves the
            // parameter out, while user_id is always sent.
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
         * A job without id, title or link is dropped as null. Missing tags become an empty list
         * and a missing employer becomes "", while phone and logo stay null.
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
            // Arguments are positional, so their order must match JobApplyingBody and License;
            // reordering fields of the same type, such as userId and jobId or the cdl flags, would
            // silently swap values.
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
