/*
 * Holds receiver-style lambda bodies for dependency setup. Some register Koin definitions on a
 * Module; the others configure Ktor content negotiation, Ktor logging, a kotlinx JsonBuilder, or
 * OkHttp builder timeouts. Each method casts its untyped receiver to the builder type it expects,
 * mutates it and returns Unit, so a receiver of any other type fails with ClassCastException.
 * configureJson links two of them by building a Json instance whose builder action is
 * configureJsonBuilder. The methods share no state.
 */
package trucker.common.hud.di

import androidx.core.app.NotificationManagerCompat
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.OkHttpClient
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.maps.di.MapsModuleLambda
import trucker.common.maps.di.MapsModuleSingleOfDefault
import trucker.common.migration.data.MigrateVersionRepositoryImpl
import trucker.common.migration.domain.MigrateVersionRepository
import trucker.common.network.data.JobsApiClient
import trucker.common.network.data.TruckerApiClient
import trucker.common.network.di.NetworkModuleLogger
import trucker.common.notification.device.NotificationControllerImpl
import trucker.common.notification.domain.NotificationController
import trucker.common.notification.domain.NotificationUseCase
import trucker.common.notification.presentation.NotificationFormat
import trucker.common.obstacle.data.BatchVersionResource
import trucker.common.obstacle.data.ObstacleLocalResource
import trucker.common.obstacle.data.ObstacleRemoteResource
import trucker.common.obstacle.data.ObstacleRemoteResponseConverter
import trucker.common.obstacle.data.ObstacleRepositoryImpl
import trucker.common.obstacle.data.ObstacleStorage
import trucker.common.obstacle.di.ObstacleModuleSingleOfDefault
import trucker.common.obstacle.domain.ObstacleRepository
import trucker.common.obstacle.domain.ObstacleUseCase
import trucker.common.obstacle.here.PolygonValidatorImpl

// Lambda bodies that register Koin definitions and configure JSON, logging
// and HTTP client timeouts.
class HudModuleKtExternalSyntheticLambda0 : Function1<Any?, Any?> {

    private fun registerMigrationModule(receiver: Any?): Any {
        val module = receiver as Module
        // single keeps one instance per Koin container, and bind lets callers also resolve that
        // same instance as MigrateVersionRepository.
        module.single<MigrateVersionRepositoryImpl>(definition = MapsModuleSingleOfDefault(21) as Definition<MigrateVersionRepositoryImpl>)
            .bind<MigrateVersionRepository>()
        return Unit
    }

    private fun registerNetworkModule(receiver: Any?): Any {
        val module = receiver as Module
        // Both API clients and the HttpClient are singletons, so each is built once and reused by
        // every injection; the definitions that build them come from the indexed definition
        // objects.
        module.single<TruckerApiClient>(definition = MapsModuleSingleOfDefault(22) as Definition<TruckerApiClient>)
        module.single<JobsApiClient>(definition = MapsModuleSingleOfDefault(23) as Definition<JobsApiClient>)
        module.single<HttpClient>(definition = MapsModuleLambda(2) as Definition<HttpClient>)
        return Unit
    }

    private fun configureJson(receiver: Any?): Any {
        val config = receiver as ContentNegotiationConfig
        // The Json instance is configured by configureJsonBuilder and registered for
        // application/json, so bodies with that content type are decoded through it.
        config.json(Json(builderAction = { configureJsonBuilder(this) }), ContentType.Application.Json)
        return Unit
    }

    private fun configureLogging(receiver: Any?): Any {
        val config = receiver as LoggingConfig
        config.logger = NetworkModuleLogger()
        // At LogLevel.NONE the plugin emits nothing, so the logger assigned above receives no
        // messages while this level stays.
        config.level = LogLevel.NONE
        return Unit
    }

    private fun configureJsonBuilder(receiver: Any?): Any {
        val builder = receiver as JsonBuilder
        // isLenient lets the parser accept input that strict mode rejects, such as unquoted keys
        // or string values.
        builder.isLenient = true
        // ignoreUnknownKeys skips fields with no matching property, so a response carrying one
        // extra field still decodes instead of throwing.
        builder.ignoreUnknownKeys = true
        return Unit
    }

    private fun configureTimeouts(receiver: Any?): Any {
        val builder = receiver as OkHttpClient.Builder
        // Connect, read and write each get 30 seconds; a read that stalls past 30 seconds fails
        // that call.
        builder.connectTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(30L, TimeUnit.SECONDS)
        builder.writeTimeout(30L, TimeUnit.SECONDS)
        return Unit
    }

    private fun registerNotificationModule(receiver: Any?): Any {
        val module = receiver as Module
        // NotificationControllerImpl and NotificationController resolve to the same single
        // instance.
        module.single<NotificationControllerImpl>(definition = MapsModuleSingleOfDefault(27) as Definition<NotificationControllerImpl>)
            .bind<NotificationController>()
        module.single<NotificationManagerCompat>(definition = MapsModuleSingleOfDefault(28) as Definition<NotificationManagerCompat>)
        // These factory definitions create a new instance on every injection, unlike the singles
        // above.
        module.factory<NotificationFormat>(definition = MapsModuleSingleOfDefault(24) as Definition<NotificationFormat>)
        module.factory<NotificationUseCase.CheckNotificationPermission>(definition = MapsModuleSingleOfDefault(25) as Definition<NotificationUseCase.CheckNotificationPermission>)
        module.factory<NotificationUseCase.ShowPush>(definition = MapsModuleSingleOfDefault(26) as Definition<NotificationUseCase.ShowPush>)
        return Unit
    }

    private fun configureResponseJson(receiver: Any?): Any {
        val builder = receiver as JsonBuilder
        // Applies the same lenient, unknown-key-tolerant settings as configureJsonBuilder to
        // whatever JsonBuilder it receives.
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
        return Unit
    }

    private fun registerObstacleModule(receiver: Any?): Any {
        val module = receiver as Module
        module.single<ObstacleStorage>(definition = MapsModuleLambda(3) as Definition<ObstacleStorage>)
        // Requests for ObstacleRepository return this one ObstacleRepositoryImpl instance.
        module.single<ObstacleRepositoryImpl>(definition = ObstacleModuleSingleOfDefault(0) as Definition<ObstacleRepositoryImpl>)
            .bind<ObstacleRepository>()
        module.single<ObstacleLocalResource>(definition = ObstacleModuleSingleOfDefault(2) as Definition<ObstacleLocalResource>)
        module.single<BatchVersionResource>(definition = ObstacleModuleSingleOfDefault(3) as Definition<BatchVersionResource>)
        module.single<ObstacleRemoteResource>(definition = ObstacleModuleSingleOfDefault(4) as Definition<ObstacleRemoteResource>)
        // The validator, response converter and EnableUpdates use case are factories, so each
        // consumer gets a fresh instance, while storage and resources stay single.
        module.factory<PolygonValidatorImpl>(definition = MapsModuleLambda(4) as Definition<PolygonValidatorImpl>)
        module.factory<ObstacleRemoteResponseConverter>(definition = MapsModuleSingleOfDefault(29) as Definition<ObstacleRemoteResponseConverter>)
        module.factory<ObstacleUseCase.EnableUpdates>(definition = ObstacleModuleSingleOfDefault(1) as Definition<ObstacleUseCase.EnableUpdates>)
        return Unit
    }
}
