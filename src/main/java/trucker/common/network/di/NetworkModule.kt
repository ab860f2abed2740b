package trucker.common.network.di

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.common.network.data.JobsApiClient
import trucker.common.network.data.TruckerApiClient

/**
 * The two API clients share one HTTP client. Its JSON is lenient and skips unknown fields, so new
 * server fields do not break older clients; each of connect, read and write may take 30 seconds;
 * the log level is NONE, so the logger gets nothing until the level is raised.
 */
val networkModule = module {
    singleOf(::TruckerApiClient)
    singleOf(::JobsApiClient)
    single {
        HttpClient(OkHttp) {
            engine {
                config {
                    connectTimeout(30L, TimeUnit.SECONDS)
                    readTimeout(30L, TimeUnit.SECONDS)
                    writeTimeout(30L, TimeUnit.SECONDS)
                }
            }
            install(ContentNegotiation) {
                json(Json { isLenient = true; ignoreUnknownKeys = true }, ContentType.Application.Json)
            }
            install(Logging) {
                logger = NetworkModuleLogger()
                level = LogLevel.NONE
            }
        }
    }
}
