/*
 * Maps an integer id to a factory lambda for migration steps 3 to 8 and for
 * notification-permission, offline-maps and parking-availability objects. Each lambda ignores its
 * ParametersHolder. It resolves every named constructor argument by type from the scope, with no
 * qualifier or parameters, only when it is invoked. Ids 0 to 28 select specific constructors, and
 * every other id produces ParkingStatusRepositoryImpl. Two NotificationUseCase types are in play:
 * the feature one is imported plainly, while the common one is aliased as
 * CommonNotificationUseCase and used only for its permission check.
 */
package trucker.feature.migration.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.location.domain.LocationUseCase
import trucker.common.notification.domain.NotificationUseCase as CommonNotificationUseCase
import trucker.common.offline.domain.AutomaticMapsUpdateUseCase
import trucker.common.offline.domain.DownloadLaterUseCase
import trucker.common.offline.domain.DownloadingErrorUseCase
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.offline.domain.OfflineNavigation
import trucker.common.offline.domain.RouteCacheModeUseCase
import trucker.common.offline.presentation.DeleteLabelFormat
import trucker.common.offline.presentation.DownloadLabelFormat
import trucker.common.offline.presentation.OfflineFormat
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.storage.data.SettingsStorage
import trucker.common.unit.presentation.MediaSizeFormat
import trucker.feature.migration.data.Migration3ToTarget
import trucker.feature.migration.data.Migration4ToTarget
import trucker.feature.migration.data.Migration5ToTarget
import trucker.feature.migration.data.Migration6ToTarget
import trucker.feature.migration.data.Migration7ToTarget
import trucker.feature.migration.data.Migration8ToTarget
import trucker.feature.notification.data.NotificationRequestedRepositoryImpl
import trucker.feature.notification.domain.NotificationNavigation
import trucker.feature.notification.domain.NotificationRequestedRepository
import trucker.feature.notification.domain.NotificationUseCase
import trucker.feature.notification.presentation.NotificationViewModel
import trucker.feature.offline.domain.NavigateUseCase
import trucker.feature.offline.presentation.CountryDetailViewModel
import trucker.feature.offline.presentation.CountryPackageFormat
import trucker.feature.offline.presentation.OfflineSettingsViewModel
import trucker.feature.parking.availability.data.DialogClosedRepositoryImpl
import trucker.feature.parking.availability.data.ParkingStatusRepositoryImpl
import trucker.feature.parking.availability.domain.DialogClosedRepository
import trucker.feature.parking.availability.domain.FirebaseParkingAvailabilityRepository
import trucker.feature.parking.availability.domain.FirebaseParkingUseCase
import trucker.feature.parking.availability.domain.NearestParkingRepository
import trucker.feature.parking.availability.domain.ParkingAvailabilityUseCase
import trucker.feature.parking.availability.domain.ParkingConditionsRepository
import trucker.feature.parking.availability.domain.ParkingConditionsUseCase
import trucker.feature.parking.availability.domain.ParkingStatusReportedRepository
import trucker.feature.parking.availability.domain.ParkingStatusRepository
import trucker.feature.speed.domain.SpeedUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.text.system.ResourceStringFormat

// Factory definitions selected by class id; each resolves its dependencies from the scope.
private fun MigrationDefinitions4(classId: Int): (Scope, ParametersHolder) -> Any = when (classId) {
    // Ids 0 to 5 need nothing from the scope and pass a literal targetVersion equal to the class
    // numeral; for example, id 3 yields Migration6ToTarget with targetVersion 6.
    0 -> { _, _ -> Migration3ToTarget(targetVersion = 3) }
    1 -> { _, _ -> Migration4ToTarget(targetVersion = 4) }
    2 -> { _, _ -> Migration5ToTarget(targetVersion = 5) }
    3 -> { _, _ -> Migration6ToTarget(targetVersion = 6) }
    4 -> { _, _ -> Migration7ToTarget(targetVersion = 7) }
    5 -> { _, _ -> Migration8ToTarget(targetVersion = 8) }
    // NeedToRequest pairs the feature's ShowNotificationPermissionRequest (built under id 9) with
    // the common module's CheckNotificationPermission, reached through the import alias to avoid
    // the name clash.
    6 -> { scope, _ ->
        NotificationUseCase.NeedToRequest(showRequest = scope.resolve<NotificationUseCase.ShowNotificationPermissionRequest>(qualifier = null, parameters = null), checkPermission = scope.resolve<CommonNotificationUseCase.CheckNotificationPermission>(qualifier = null, parameters = null))
    }
    // Allow needs a PermissionUseCase.Request and NavigateToDiscover. Deny, under id 8, needs only
    // NavigateToDiscover, so both depend on the definition built under id 10.
    7 -> { scope, _ ->
        NotificationUseCase.Allow(request = scope.resolve<PermissionUseCase.Request>(qualifier = null, parameters = null), navigateToDiscover = scope.resolve<NotificationUseCase.NavigateToDiscover>(qualifier = null, parameters = null))
    }
    8 -> { scope, _ ->
        NotificationUseCase.Deny(navigateToDiscover = scope.resolve<NotificationUseCase.NavigateToDiscover>(qualifier = null, parameters = null))
    }
    // ShowNotificationPermissionRequest and NavigateToDiscover both read through the
    // NotificationRequestedRepository interface; id 11 builds NotificationRequestedRepositoryImpl
    // over SettingsStorage, which serves them only if it is registered under that interface.
    9 -> { scope, _ ->
        NotificationUseCase.ShowNotificationPermissionRequest(notificationRequested = scope.resolve<NotificationRequestedRepository>(qualifier = null, parameters = null))
    }
    10 -> { scope, _ ->
        NotificationUseCase.NavigateToDiscover(notificationRequested = scope.resolve<NotificationRequestedRepository>(qualifier = null, parameters = null), notificationNavigation = scope.resolve<NotificationNavigation>(qualifier = null, parameters = null))
    }
    11 -> { scope, _ ->
        NotificationRequestedRepositoryImpl(settings = scope.resolve<SettingsStorage>(qualifier = null, parameters = null))
    }
    // Resolving the view model resolves Allow and then Deny, and each of those resolves its own
    // dependencies first. A missing definition anywhere in that chain therefore fails the view
    // model.
    12 -> { scope, _ ->
        NotificationViewModel(allow = scope.resolve<NotificationUseCase.Allow>(qualifier = null, parameters = null), deny = scope.resolve<NotificationUseCase.Deny>(qualifier = null, parameters = null))
    }
    // MediaSizeFormat is shared by ids 13, 14, 15 and 17; CountryPackageFormat additionally needs
    // OfflineFormat.
    13 -> { scope, _ ->
        CountryPackageFormat(format = scope.resolve<OfflineFormat>(qualifier = null, parameters = null), mediaSizeFormat = scope.resolve<MediaSizeFormat>(qualifier = null, parameters = null))
    }
    // DownloadLabelFormat and DeleteLabelFormat take the same two argument types and differ only
    // in class; CountryDetailViewModel under id 18 resolves both by their concrete types.
    14 -> { scope, _ ->
        DownloadLabelFormat(formatMediaSize = scope.resolve<MediaSizeFormat>(qualifier = null, parameters = null), getString = scope.resolve<ResourceStringFormat>(qualifier = null, parameters = null))
    }
    15 -> { scope, _ ->
        DeleteLabelFormat(formatMediaSize = scope.resolve<MediaSizeFormat>(qualifier = null, parameters = null), getString = scope.resolve<ResourceStringFormat>(qualifier = null, parameters = null))
    }
    // OpenUpdateAvailable wraps OfflineNavigation and is itself one of the dependencies
    // OfflineSettingsViewModel resolves under id 17.
    16 -> { scope, _ ->
        NavigateUseCase.OpenUpdateAvailable(offlineNavigation = scope.resolve<OfflineNavigation>(qualifier = null, parameters = null))
    }
    // Named arguments are evaluated in the order written here, so twelve lookups run from
    // ReloadCountryPackages to DownloadLaterUseCase.Reset, and the first one without a definition
    // stops construction.
    17 -> { scope, _ ->
        OfflineSettingsViewModel(reloadPackage = scope.resolve<OfflineMapsUseCase.ReloadCountryPackages>(qualifier = null, parameters = null), packages = scope.resolve<OfflineMapsUseCase.ObserveCountryPackages>(qualifier = null, parameters = null), openCountry = scope.resolve<OfflineMapsUseCase.OpenCountryDetails>(qualifier = null, parameters = null), routeCacheMode = scope.resolve<RouteCacheModeUseCase.Observe>(qualifier = null, parameters = null), storeRouteCacheMode = scope.resolve<RouteCacheModeUseCase.Store>(qualifier = null, parameters = null), automaticMapsUpdate = scope.resolve<AutomaticMapsUpdateUseCase.Observe>(qualifier = null, parameters = null), storeAutomaticMapsUpdate = scope.resolve<AutomaticMapsUpdateUseCase.Store>(qualifier = null, parameters = null), mediaSizeFormat = scope.resolve<MediaSizeFormat>(qualifier = null, parameters = null), mapUpdates = scope.resolve<OfflineMapsUseCase.ObserveMapUpdates>(qualifier = null, parameters = null), checkForUpdate = scope.resolve<OfflineMapsUseCase.CheckForUpdate>(qualifier = null, parameters = null), openUpdateAvailable = scope.resolve<NavigateUseCase.OpenUpdateAvailable>(qualifier = null, parameters = null), resetDownloadLater = scope.resolve<DownloadLaterUseCase.Reset>(qualifier = null, parameters = null))
    }
    // CountryDetailViewModel combines seven OfflineMapsUseCase members with the three label
    // formatters from ids 13 to 15 and the DownloadingErrorUseCase store.
    18 -> { scope, _ ->
        CountryDetailViewModel(delete = scope.resolve<OfflineMapsUseCase.Delete>(qualifier = null, parameters = null), download = scope.resolve<OfflineMapsUseCase.Download>(qualifier = null, parameters = null), downloadAll = scope.resolve<OfflineMapsUseCase.DownloadAll>(qualifier = null, parameters = null), observeCountry = scope.resolve<OfflineMapsUseCase.ObserveSelectedPackage>(qualifier = null, parameters = null), observeDownload = scope.resolve<OfflineMapsUseCase.ObserveDownload>(qualifier = null, parameters = null), observePending = scope.resolve<OfflineMapsUseCase.ObservePending>(qualifier = null, parameters = null), cancelDownload = scope.resolve<OfflineMapsUseCase.CancelDownload>(qualifier = null, parameters = null), formatDownload = scope.resolve<DownloadLabelFormat>(qualifier = null, parameters = null), formatDelete = scope.resolve<DeleteLabelFormat>(qualifier = null, parameters = null), formatCountryPackage = scope.resolve<CountryPackageFormat>(qualifier = null, parameters = null), storeDownloadingError = scope.resolve<DownloadingErrorUseCase.Store>(qualifier = null, parameters = null))
    }
    // Ids 19 to 21 build FirebaseParkingUseCase members, and all three resolve
    // FirebaseParkingAvailabilityRepository by its interface type.
    19 -> { scope, _ ->
        FirebaseParkingUseCase.ObserveById(firebaseRepository = scope.resolve<FirebaseParkingAvailabilityRepository>(qualifier = null, parameters = null))
    }
    20 -> { scope, _ ->
        FirebaseParkingUseCase.ObserveLastUserReport(firebaseRepository = scope.resolve<FirebaseParkingAvailabilityRepository>(qualifier = null, parameters = null))
    }
    // Store is the widest parking dependency: it resolves the reported and status repositories
    // around the Firebase repository, then the FirebaseAuthUseCase.LoadUser use case last.
    21 -> { scope, _ ->
        FirebaseParkingUseCase.Store(reportedRepository = scope.resolve<ParkingStatusReportedRepository>(qualifier = null, parameters = null), firebaseRepository = scope.resolve<FirebaseParkingAvailabilityRepository>(qualifier = null, parameters = null), statusRepository = scope.resolve<ParkingStatusRepository>(qualifier = null, parameters = null), loadUserUseCase = scope.resolve<FirebaseAuthUseCase.LoadUser>(qualifier = null, parameters = null))
    }
    // Checking draws on the speed and location observers plus the nearest-parking, status and
    // conditions repositories, all resolved by type.
    22 -> { scope, _ ->
        ParkingConditionsUseCase.Checking(observeSpeed = scope.resolve<SpeedUseCase.Observe>(qualifier = null, parameters = null), nearestParkingRepository = scope.resolve<NearestParkingRepository>(qualifier = null, parameters = null), statusRepository = scope.resolve<ParkingStatusRepository>(qualifier = null, parameters = null), observeLocation = scope.resolve<LocationUseCase.Observe>(qualifier = null, parameters = null), conditionsRepository = scope.resolve<ParkingConditionsRepository>(qualifier = null, parameters = null))
    }
    // Close needs both the dialog-closed and the status repositories, whereas ObserveClosed under
    // id 26 needs only the dialog-closed one.
    23 -> { scope, _ ->
        ParkingAvailabilityUseCase.Close(dialogClosedRepository = scope.resolve<DialogClosedRepository>(qualifier = null, parameters = null), statusRepository = scope.resolve<ParkingStatusRepository>(qualifier = null, parameters = null))
    }
    // Store and Observe each take only the ParkingStatusRepository interface, resolved separately
    // on every call.
    24 -> { scope, _ -> ParkingAvailabilityUseCase.Store(repository = scope.resolve<ParkingStatusRepository>(qualifier = null, parameters = null)) }
    25 -> { scope, _ -> ParkingAvailabilityUseCase.Observe(repository = scope.resolve<ParkingStatusRepository>(qualifier = null, parameters = null)) }
    26 -> { scope, _ ->
        ParkingAvailabilityUseCase.ObserveClosed(dialogClosedRepository = scope.resolve<DialogClosedRepository>(qualifier = null, parameters = null))
    }
    27 -> { scope, _ ->
        ParkingAvailabilityUseCase.ObserveReported(reportedRepository = scope.resolve<ParkingStatusReportedRepository>(qualifier = null, parameters = null))
    }
    // Ids 28 and above build repositories with no dependencies. Id 28 gives
    // DialogClosedRepositoryImpl, and any other unmatched id, such as 29 or -1, gives
    // ParkingStatusRepositoryImpl.
    28 -> { _, _ -> DialogClosedRepositoryImpl() }
    else -> { _, _ -> ParkingStatusRepositoryImpl() }
}
