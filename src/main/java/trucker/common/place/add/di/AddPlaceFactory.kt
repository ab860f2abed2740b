/*
 * Builds one of thirty kinds of objects for dependency injection: use cases, repositories, view
 * models and permission helpers for offline maps, permissions and photo upload. Each branch
 * resolves its constructor arguments from the given Koin scope by type. Several kinds depend on
 * others built here. For example, view models take use cases that take repositories, so every type
 * asked for with get must have a definition in the scope before the object is requested. Ids 0 to
 * 28 each pick a named branch, and any other id falls to the final branch.
 */
package trucker.common.place.add.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.android.model.ApplicationVersion
import trucker.common.connection.domain.SystemConnectionRepository
import trucker.common.devtools.domain.DevToolsRepository
import trucker.common.offline.data.AutomaticMapsUpdateRepositoryImpl
import trucker.common.offline.data.DownloadLaterRepositoryImpl
import trucker.common.offline.data.DownloadingErrorRepositoryImpl
import trucker.common.offline.data.MapPackagePendingRepositoryImpl
import trucker.common.offline.data.MapsLastUpdateRepositoryImpl
import trucker.common.offline.data.OfflineMapsRepositoryImpl
import trucker.common.offline.data.RouteCacheModeRepositoryImpl
import trucker.common.offline.domain.DownloadLaterUseCase.Store
import trucker.common.offline.domain.DownloadingErrorUseCase.Close
import trucker.common.offline.domain.DownloadingErrorUseCase.Observe
import trucker.common.offline.domain.MapPackagePendingRepository
import trucker.common.offline.domain.OfflineMapsRepository
import trucker.common.offline.domain.OfflineMapsUseCase.CancelDownload
import trucker.common.offline.domain.OfflineMapsUseCase.CancelUpdate
import trucker.common.offline.domain.OfflineMapsUseCase.Download
import trucker.common.offline.domain.OfflineMapsUseCase.DownloadAll
import trucker.common.offline.domain.OfflineMapsUseCase.LogUpdateFinished
import trucker.common.offline.domain.OfflineMapsUseCase.LogUpdateOffered
import trucker.common.offline.domain.OfflineMapsUseCase.ObserveCountryPackages
import trucker.common.offline.domain.OfflineMapsUseCase.ObserveDownloadError
import trucker.common.offline.domain.OfflineMapsUseCase.ObserveMapsUpdateProgress
import trucker.common.offline.domain.OfflineMapsUseCase.ObserveSelectedPackage
import trucker.common.offline.domain.OfflineMapsUseCase.ObserveUpdateError
import trucker.common.offline.domain.OfflineMapsUseCase.OpenCountryDetails
import trucker.common.offline.domain.OfflineMapsUseCase.ReloadCountryPackages
import trucker.common.offline.domain.OfflineMapsUseCase.UpdateMaps
import trucker.common.offline.domain.OfflineNavigation
import trucker.common.offline.domain.UpdatingProgressUseCase.Error
import trucker.common.offline.presentation.DownloadingErrorViewModel
import trucker.common.offline.presentation.MapsUpdateAvailableViewModel
import trucker.common.offline.presentation.UpdatingErrorViewModel
import trucker.common.offline.presentation.UpdatingProgressViewModel
import trucker.common.permission.device.PermissionControllerImpl
import trucker.common.permission.device.PermissionTransformer
import trucker.common.permission.domain.PermissionController
import trucker.common.permission.domain.PermissionUseCase.Check
import trucker.common.permission.domain.PermissionUseCase.ObserveUpdates
import trucker.common.permission.domain.PermissionUseCase.Request
import trucker.common.photo.upload.data.PhotoUploadRepositoryImpl
import trucker.common.photo.upload.domain.PhotoUploadRepository
import trucker.common.photo.upload.domain.PhotoUploadUseCase.ClearUploading
import trucker.common.photo.upload.domain.PhotoUploadUseCase.ObserveUploading
import trucker.common.photo.upload.domain.PhotoUploadUseCase.Upload
import trucker.common.place.add.domain.AddPlaceSnapshotRepository
import trucker.common.place.add.domain.AddPlaceUseCase.LoadSnapshot
import trucker.common.storage.data.SettingsStorage
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.RemoteConfig
import trucker.library.firebase.data.Storage

// Shared Koin factory definition; the class id selects which instance is built.
class AddPlaceFactory(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * The parameter holder is never read, so only the scope supplies arguments. The result is
     * typed Any, so the caller must know which type its id yields. For example, id 3 yields
     * Download.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any = when (classId) {
        0 -> LoadSnapshot(scope.get<AddPlaceSnapshotRepository>())
        // Close and Error at id 2 both take only OfflineNavigation, so they differ only in the
        // class built.
        1 -> Close(scope.get<OfflineNavigation>())
        2 -> Error(scope.get<OfflineNavigation>())
        // Download, DownloadAll and CancelDownload also receive LogEvent, while the observe and
        // reload cases take the repository alone.
        3 -> Download(scope.get<OfflineMapsRepository>(), scope.get<LogEvent>())
        4 -> DownloadAll(scope.get<OfflineMapsRepository>(), scope.get<LogEvent>())
        5 -> ReloadCountryPackages(scope.get<OfflineMapsRepository>())
        6 -> CancelDownload(scope.get<OfflineMapsRepository>(), scope.get<LogEvent>())
        7 -> ObserveCountryPackages(scope.get<OfflineMapsRepository>())
        8 -> OpenCountryDetails(scope.get<OfflineNavigation>(), scope.get<OfflineMapsRepository>())
        9 -> ObserveSelectedPackage(scope.get<OfflineMapsRepository>())
        // Arguments are passed positionally, so their order must match the
        // OfflineMapsRepositoryImpl constructor. It needs MapPackagePendingRepository, which id 15
        // can supply, and PermissionController, which id 25 can supply.
        10 -> OfflineMapsRepositoryImpl(
            scope.get<Context>(),
            scope.get<DevToolsRepository>(),
            scope.get<MapPackagePendingRepository>(),
            scope.get<PermissionController>(),
            scope.get<FirebaseAnalyticLogger>(),
            scope.get<ApplicationVersion>(),
            scope.get<SystemConnectionRepository>(),
            scope.get<Auth>(),
            scope.get<Firestore>(),
            scope.get<RemoteConfig>(),
        )
        // This takes no dependencies and calls the constructor directly, so each invocation
        // returns a separate instance.
        11 -> DownloadingErrorRepositoryImpl()
        // Ids 12 to 16 all build repositories over the same SettingsStorage type resolved from the
        // scope.
        12 -> RouteCacheModeRepositoryImpl(scope.get<SettingsStorage>())
        13 -> AutomaticMapsUpdateRepositoryImpl(scope.get<SettingsStorage>())
        14 -> DownloadLaterRepositoryImpl(scope.get<SettingsStorage>())
        15 -> MapPackagePendingRepositoryImpl(scope.get<SettingsStorage>())
        16 -> MapsLastUpdateRepositoryImpl(scope.get<SettingsStorage>())
        // The use cases requested here match types this factory builds. Download is id 3, Close is
        // id 1 and CancelDownload is id 6. Observe and ObserveDownloadError must also be defined
        // for resolution to succeed.
        17 -> DownloadingErrorViewModel(
            scope.get<Observe>(),
            scope.get<ObserveDownloadError>(),
            scope.get<Download>(),
            scope.get<Close>(),
            scope.get<CancelDownload>(),
        )
        // Store is shared with ids 19 and 20, so all three view models resolve the same Store
        // definition.
        18 -> MapsUpdateAvailableViewModel(scope.get<Store>(), scope.get<LogUpdateOffered>())
        19 -> UpdatingProgressViewModel(
            scope.get<UpdateMaps>(),
            scope.get<ObserveMapsUpdateProgress>(),
            scope.get<CancelUpdate>(),
            scope.get<LogUpdateFinished>(),
            scope.get<Store>(),
            scope.get<Error>(),
        )
        // This takes the same Store as ids 18 and 19, plus the update-error observer.
        20 -> UpdatingErrorViewModel(scope.get<ObserveUpdateError>(), scope.get<Store>())
        21 -> PermissionTransformer()
        22 -> Request(scope.get<PermissionController>())
        23 -> Check(scope.get<PermissionController>())
        24 -> ObserveUpdates(scope.get<PermissionController>())
        // PermissionTransformer is the type id 21 builds. PermissionController, the type this
        // class provides, feeds ids 22 to 24 and OfflineMapsRepositoryImpl.
        25 -> PermissionControllerImpl(
            scope.get<ActivityQueue>(),
            scope.get<PermissionTransformer>(),
            scope.get<ActivityEventsSource>(),
        )
        26 -> Upload(scope.get<PhotoUploadRepository>())
        27 -> ObserveUploading(scope.get<PhotoUploadRepository>())
        // Ids above 28, and negative ids, reach the else branch. That branch builds
        // PhotoUploadRepositoryImpl, the PhotoUploadRepository used by ids 26 to 28, from Context,
        // Auth and Storage.
        28 -> ClearUploading(scope.get<PhotoUploadRepository>())
        else -> PhotoUploadRepositoryImpl(scope.get<Context>(), scope.get<Auth>(), scope.get<Storage>())
    }

}
