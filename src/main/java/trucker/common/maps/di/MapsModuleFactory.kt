/*
 * Builds one object for the Koin maps module per call, with the constructor picked by the classId
 * fixed when the factory is created, so each instance of this class stands for one definition.
 * Each branch asks the given Scope for its constructor arguments by class, with null for the other
 * two arguments. It casts each result to the argument's type before constructing. Several branches
 * take types that other branches build: id 14 uses the types from ids 0 and 13, id 15 uses id 3,
 * and id 27 uses id 28. The scope has to be able to supply those types before the dependent ids
 * can be built.
 */
package trucker.common.maps.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import trucker.common.maps.domain.MapInitRepository
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.maps.domain.MapModeRepository
import trucker.common.maps.domain.MapModeUseCase
import trucker.common.maps.domain.MapOutlookRepository
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.permission.domain.PermissionUseCase

/**
 * Koin definition factory for the maps module; [classId] selects the instance to create.
 * Any id outside 0..28 creates the ObstacleRemoteResponseConverter.
 */
class MapsModuleFactory(
    val classId: Int,
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * The when below builds the object for classId. Whether the result is shared or rebuilt is up
     * to the definition that wraps this factory.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): Any =
        when (classId) {
            // The SpeedLimitManager built here needs nothing from the scope and is later requested
            // by id 14.
            0 -> {
                // SpeedLimitManager(): MapsModule
                trucker.common.maps.data.SpeedLimitManager()
            }
            // Zoom loading reads through MapOutlookRepository, and id 19 constructs
            // MapOutlookRepositoryImpl without arguments.
            1 -> {
                // MapOutlookUseCase(LoadZoom): MapsModule
                MapOutlookUseCase.LoadZoom(
                    scope.resolve(MapOutlookRepository::class, null, null) as MapOutlookRepository,
                )
            }
            // The formatter resolved here is the CoordinateStateFormat type that id 6 constructs.
            2 -> {
                // MapOutlookFormat(formatter): MapsModule
                trucker.common.maps.presentation.MapOutlookFormat(
                    scope.resolve(trucker.common.maps.presentation.CoordinateStateFormat::class, null, null) as trucker.common.maps.presentation.CoordinateStateFormat,
                )
            }
            // The BoundingBoxConverter built here is the type that id 15 passes to SearchResource.
            3 -> {
                // BoundingBoxConverter(converter): MapsModule
                trucker.common.maps.data.BoundingBoxConverter(
                    scope.resolve(trucker.common.maps.data.CoordinateConverter::class, null, null) as trucker.common.maps.data.CoordinateConverter,
                )
            }
            // Ids 4 through 7 construct their objects without arguments, so none of them resolves
            // anything from the scope.
            4 -> {
                // LatLngConverter(): MapsModule
                trucker.common.maps.data.LatLngConverter()
            }
            5 -> {
                // CoordinateFormat(): MapsModule
                trucker.common.maps.presentation.CoordinateFormat()
            }
            // This is the type resolved by id 2 as the formatter of MapOutlookFormat.
            6 -> {
                // CoordinateStateFormat(): MapsModule
                trucker.common.maps.presentation.CoordinateStateFormat()
            }
            7 -> {
                // HazMatFormat(): MapsModule
                trucker.common.maps.presentation.HazMatFormat()
            }
            // Observe and Store at id 9 take the same repository type, which id 17 builds without
            // arguments. Whether they get one shared instance depends on how that type is
            // registered.
            8 -> {
                // MapInitUseCase(Observe): MapsModule
                MapInitUseCase.Observe(
                    scope.resolve(MapInitRepository::class, null, null) as MapInitRepository,
                )
            }
            9 -> {
                // MapInitUseCase(Store): MapsModule
                MapInitUseCase.Store(
                    scope.resolve(MapInitRepository::class, null, null) as MapInitRepository,
                )
            }
            // Mode observation reads MapModeRepository, whose implementation id 18 constructs
            // without arguments.
            10 -> {
                // MapModeUseCase(Observe): MapsModule
                MapModeUseCase.Observe(
                    scope.resolve(MapModeRepository::class, null, null) as MapModeRepository,
                )
            }
            // Ids 11, 12, 20 and 21 each resolve SettingsStorage, and no branch in this factory
            // constructs that type.
            11 -> {
                // MapTypeRepositoryImpl(storage): MapsModule
                trucker.common.maps.data.MapTypeRepositoryImpl(
                    scope.resolve(trucker.common.storage.data.SettingsStorage::class, null, null) as trucker.common.storage.data.SettingsStorage,
                )
            }
            12 -> {
                // ShowRestrictionLineRepositoryImpl(storage): MapsModule
                trucker.common.maps.data.ShowRestrictionLineRepositoryImpl(
                    scope.resolve(trucker.common.storage.data.SettingsStorage::class, null, null) as trucker.common.storage.data.SettingsStorage,
                )
            }
            // LocationResource needs nothing from the scope and is the second input of id 14.
            13 -> {
                // LocationResource(): MapsModule
                trucker.common.maps.data.LocationResource()
            }
            // Arguments are resolved in constructor order: first the speed limit manager from id
            // 0, then the location resource from id 13.
            14 -> {
                // SpeedResource(speedLimit, location): MapsModule
                trucker.common.maps.data.SpeedResource(
                    scope.resolve(trucker.common.maps.data.SpeedLimitManager::class, null, null) as trucker.common.maps.data.SpeedLimitManager,
                    scope.resolve(trucker.common.maps.data.LocationResource::class, null, null) as trucker.common.maps.data.LocationResource,
                )
            }
            // The search resource takes the converter from id 3, which itself needs a
            // CoordinateConverter from the scope.
            15 -> {
                // SearchResource(boundingBoxConverter): MapsModule
                trucker.common.maps.data.SearchResource(
                    scope.resolve(trucker.common.maps.data.BoundingBoxConverter::class, null, null) as trucker.common.maps.data.BoundingBoxConverter,
                )
            }
            // Geocoding takes the Android Context directly from the scope, as ids 27 and 28 also
            // do.
            16 -> {
                // GoogleGeocoderResource(context): MapsModule
                trucker.common.maps.data.GoogleGeocoderResource(
                    scope.resolve(android.content.Context::class, null, null) as android.content.Context,
                )
            }
            // Ids 17 to 19 build the repository implementations whose interfaces are read by the
            // use cases at ids 8, 9, 10 and 1.
            17 -> {
                // MapInitRepositoryImpl(): MapsModule
                trucker.common.maps.data.MapInitRepositoryImpl()
            }
            18 -> {
                // MapModeRepositoryImpl(): MapsModule
                trucker.common.maps.data.MapModeRepositoryImpl()
            }
            19 -> {
                // MapOutlookRepositoryImpl(): MapsModule
                trucker.common.maps.data.MapOutlookRepositoryImpl()
            }
            // Text size settings go through the same SettingsStorage type that ids 11, 12 and 21
            // resolve.
            20 -> {
                // TextSizeRepositoryImpl(storage): MapsModule
                trucker.common.maps.data.TextSizeRepositoryImpl(
                    scope.resolve(trucker.common.storage.data.SettingsStorage::class, null, null) as trucker.common.storage.data.SettingsStorage,
                )
            }
            // The migration version repository is built in this module although its package is
            // migration, and it resolves storage like its neighbours.
            21 -> {
                // MigrateVersionRepositoryImpl(storage): MapsModule
                trucker.common.migration.data.MigrateVersionRepositoryImpl(
                    scope.resolve(trucker.common.storage.data.SettingsStorage::class, null, null) as trucker.common.storage.data.SettingsStorage,
                )
            }
            // The API clients at ids 22 and 23 both resolve a SecretsProvider and then a Ktor
            // HttpClient, in that order.
            22 -> {
                // TruckerApiClient(secrets, client): MapsModule
                trucker.common.network.data.TruckerApiClient(
                    scope.resolve(trucker.common.security.domain.SecretsProvider::class, null, null) as trucker.common.security.domain.SecretsProvider,
                    scope.resolve(io.ktor.client.HttpClient::class, null, null) as io.ktor.client.HttpClient,
                )
            }
            23 -> {
                // JobsApiClient(secrets, client): MapsModule
                trucker.common.network.data.JobsApiClient(
                    scope.resolve(trucker.common.security.domain.SecretsProvider::class, null, null) as trucker.common.security.domain.SecretsProvider,
                    scope.resolve(io.ktor.client.HttpClient::class, null, null) as io.ktor.client.HttpClient,
                )
            }
            // The notification formatter is constructed without arguments.
            24 -> {
                // NotificationFormat(): MapsModule
                trucker.common.notification.presentation.NotificationFormat()
            }
            // The permission check for notifications is handed PermissionUseCase.Check, the one
            // type here imported from the permission package.
            25 -> {
                // NotificationUseCase(CheckNotificationPermission): MapsModule
                trucker.common.notification.domain.NotificationUseCase.CheckNotificationPermission(
                    scope.resolve(PermissionUseCase.Check::class, null, null) as PermissionUseCase.Check,
                )
            }
            // Pushes go through a NotificationController, and id 27 constructs
            // NotificationControllerImpl, whose name matches this dependency.
            26 -> {
                // NotificationUseCase(ShowPush): MapsModule
                trucker.common.notification.domain.NotificationUseCase.ShowPush(
                    scope.resolve(trucker.common.notification.domain.NotificationController::class, null, null) as trucker.common.notification.domain.NotificationController,
                )
            }
            // Three arguments are resolved in order: the Context, the LauncherActivityProvider,
            // and the NotificationManagerCompat type that id 28 produces.
            27 -> {
                // NotificationControllerImpl(context, activityProvider, notificationManager): MapsModule
                trucker.common.notification.device.NotificationControllerImpl(
                    scope.resolve(android.content.Context::class, null, null) as android.content.Context,
                    scope.resolve(trucker.common.notification.device.LauncherActivityProvider::class, null, null) as trucker.common.notification.device.LauncherActivityProvider,
                    scope.resolve(androidx.core.app.NotificationManagerCompat::class, null, null) as androidx.core.app.NotificationManagerCompat,
                )
            }
            // NotificationManagerCompat is obtained through the AndroidX static factory
            // from(context) rather than a constructor, and the Context comes from the scope.
            28 -> {
                // NotificationManagerCompat(context): MapsModule
                androidx.core.app.NotificationManagerCompat.from(
                    scope.resolve(android.content.Context::class, null, null) as android.content.Context,
                )
            }
            else -> {
                // ObstacleRemoteResponseConverter(polygonValidator, logger): MapsModule
                trucker.common.obstacle.data.ObstacleRemoteResponseConverter(
                    scope.resolve(trucker.common.obstacle.here.PolygonValidatorImpl::class, null, null) as trucker.common.obstacle.here.PolygonValidatorImpl,
                    scope.resolve(trucker.common.analytic.data.FirebaseAnalyticLogger::class, null, null) as trucker.common.analytic.data.FirebaseAnalyticLogger,
                )
            }
        }
}
