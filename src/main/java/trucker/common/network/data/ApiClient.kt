/*
 * Base for JSON HTTP API clients on a shared Ktor HttpClient, with a request helper and a sealed
 * Success or Failure result type for call outcomes.
 */
package trucker.common.network.data

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

abstract class ApiClient(
    val httpClient: HttpClient,
) {
    abstract val logTag: String
    abstract val apiUrl: String

    protected fun HttpRequestBuilder.call(
        path: String,
        block: HttpRequestBuilder.() -> Unit,
    ) {
        // apiUrl and path are joined as plain strings, so the slash between them must come from
        // one of the two.
        url.takeFrom(apiUrl + path)
        accept(ContentType.Application.Json)
        // Only TruckerApiClient instances get its default block, and it runs before the caller's
        // block, so the caller's settings win.
        if (this@ApiClient is TruckerApiClient) defaultCallBlock(this)
        block()
    }

    sealed interface Execution {
        data class Success<T>(
            val value: T,
        ) : Execution

        data class Failure(
            val error: Exception,
        ) : Execution

        fun <T> valueOrNull(): T? =
            when (this) {
                is Success<*> -> value as T?
                is Failure -> null
            }
    }
}
