/*
 * Sends a user's feedback report to the backend as one JSON POST and reports whether it succeeded.
 * The public send moves to the IO dispatcher and wraps the request so that exceptions become an
 * Execution value, then compares the unwrapped status with 200 OK. The private send builds the
 * request body from the report and the app version. A shared builder extension sets the URL, the
 * JSON headers and the client defaults.
 */
package trucker.common.feedback.data

import android.os.Build
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.BuildType
import trucker.common.android.model.Fingerprint
import trucker.common.feedback.model.FeedbackReport
import trucker.common.network.data.ApiClient
import trucker.common.network.data.TruckerApiClient

internal class FeedbackReportRemoteResource(
    private val apiClient: TruckerApiClient,
    private val appVersion: ApplicationVersion,
    private val fingerprint: Fingerprint,
    private val buildType: BuildType,
) {

    /**
     * Returns true only when the value unwrapped from the execution equals 200 OK, so any other
     * status, such as 201 or 400, gives false.
     */
    suspend fun send(
        report: FeedbackReport,
    ): Boolean = withContext(Dispatchers.IO) {
        apiClient.call {
            send(apiClient, report)
        }.valueOrNull<HttpStatusCode>() == HttpStatusCode.OK
    }

    /** Runs the call; a failure other than cancellation comes back as Execution.Failure. */
    private suspend fun <T> TruckerApiClient.call(block: suspend () -> T): ApiClient.Execution = try {
        ApiClient.Execution.Success(block())
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops rather than being reported as a failed
        // call.
        throw e
    } catch (e: Exception) {
        // Any other exception, such as a network error, is wrapped here instead of being thrown.
        ApiClient.Execution.Failure(e)
    }

    /** The request to the API's path (ApiClient.call is protected): JSON in and out, with the API key. */
    private fun HttpRequestBuilder.call(path: String, block: HttpRequestBuilder.() -> Unit) {
        // The path is joined by plain string concatenation, so apiUrl must end with a slash for
        // the relative path to form a valid URL.
        url.takeFrom(apiClient.apiUrl + path)
        accept(ContentType.Application.Json)
        contentType(ContentType.Application.Json)
        // Client defaults are applied after the JSON headers, and block runs last, so each later
        // step can override what an earlier one set.
        apiClient.defaultCallBlock(this)
        block()
    }

    /**
     * Posts to RESOURCE_REL_PATH and gives the response status.
     */
    private suspend fun send(
        apiClient: TruckerApiClient,
        report: FeedbackReport,
    ): HttpStatusCode = apiClient.httpClient.prepareRequest {
        method = HttpMethod.Post
        with(apiClient) {
            call(RESOURCE_REL_PATH) {
                setBody(
                    FeedbackReportRequest(
                        authorId = report.authorId.toString().ifEmpty {
                            // An empty author id falls back to the lowercased maker plus the
                            // model, so maker "Maker" with model "M1" gives "maker_M1".
                            Build.MANUFACTURER.lowercase() + "_" + Build.MODEL
                        },
                        version = appVersion.toString(),
                        rating = report.rating?.value,
                        note = report.note?.text,
                        phone = report.note?.phone?.number,
                        email = report.note?.email?.address,
                        // The route, when there is one, goes as its stored form.
                        payload = FeedbackEmailConverter.toExternal(report.route)
                            ?.let { Json.encodeToJsonElement(FeedbackRouteSerializable.serializer(), it).jsonObject },
                    ),
                )
            }
        }
    }.execute().status

    /**
     * Serialized as the request body, with SerialName renaming keys such as authorId to user-id.
     */
    @Serializable
    private data class FeedbackReportRequest(
        val platform: String,
        @SerialName("user-id")
        val authorId: String,
        @SerialName("build-type")
        val buildType: String,
        @SerialName("device-fingerprint")
        val fingerprint: String,
        val version: String,
        val rating: Double? = null,
        val note: String? = null,
        val phone: String? = null,
        val email: String? = null,
        val payload: JsonObject? = null,
    ) {
        /**
         * Fixes platform to "android", build type to "release" and fingerprint to the device's
         * Build.FINGERPRINT, so the caller passes only values taken from the report.
         */
        constructor(
            authorId: String,
            version: String,
            rating: Double? = null,
            note: String? = null,
            phone: String? = null,
            email: String? = null,
            payload: JsonObject? = null
        ) : this(
            platform = "android",
            authorId = authorId,
            buildType = "release",
            fingerprint = Build.FINGERPRINT,
            version = version,
            rating = rating,
            note = note,
            phone = phone,
            email = email,
            payload = payload,
        )
    }

    private companion object {
        /**
         * Relative to apiUrl and without a leading slash.
         */
        const val RESOURCE_REL_PATH = "api/v1/rating-feedback"
    }

}
