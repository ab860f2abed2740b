/*
 * Top-level helpers that each combine a few inputs into a derived value, a view state, or a
 * reaction to an error. Most are pure and return new values. nearestWarnings changes the warnings
 * it is given, and observeProfileError writes into the view model's state flow. The two Throwable
 * handlers deal with a narrow set of exception types and rethrow any other, so callers still see
 * unexpected failures. There is no shared state, so the functions can be called in any order.
 */
package trucker.common.maps.data

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Service
import android.os.Build

import androidx.core.viewtree.ViewTree
import androidx.datastore.migrations.SharedPreferencesView
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

import com.here.sdk.core.Location
import com.here.sdk.navigation.SpeedLimit

import org.threeten.bp.Duration

import trucker.common.guidance.system.GuidanceNotificationService
import trucker.common.location.model.LocationLock
import trucker.common.maps.model.MapScheme
import trucker.common.maps.model.Speed
import trucker.common.maps.model.TextSize
import trucker.common.maps.presentation.MapSchemeState
import trucker.common.offline.model.Country
import trucker.common.offline.model.CountryPackage
import trucker.common.offline.model.CountryPackages
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.MapsUpdateProgress
import trucker.common.offline.model.PackageDownload
import trucker.common.offline.model.Progress
import trucker.common.offline.presentation.DownloadingErrorViewModel
import trucker.common.permission.model.PermissionResult
import trucker.common.place.model.Place
import trucker.common.place.model.SearchProgress
import trucker.common.report.model.RoutingQualityIssue
import trucker.common.route.model.Route
import trucker.common.unit.model.Distance
import trucker.common.unit.model.TimeFormat
import trucker.common.unit.model.TruckSpec
import trucker.common.unit.model.UnitSystem
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.feature.guidance.alert.model.DistanceType
import trucker.feature.guidance.alert.model.GuidanceWarning
import trucker.feature.guidance.search.model.GuidanceSearchProgress
import trucker.feature.heads.up.dashboard.model.Dashboard
import trucker.feature.map.settings.presentation.TextSizeViewModel
import trucker.feature.poi.reviews.model.PoiReview
import trucker.feature.profile.presentation.ProfileViewModel
import trucker.feature.region.presentation.UnitSettingsViewModel
import trucker.feature.route.selection.model.ItemOverview
import trucker.feature.route.selection.model.ItemOverviewPosition
import trucker.feature.speed.model.CurrentSpeed
import trucker.feature.speed.model.SpeedWarning
import trucker.library.firebase.auth.model.NotAuthorizedException

import kotlinx.coroutines.flow.update

/**
 * The timestamp is the location time in milliseconds, or null when the location carries no time.
 */
fun SpeedResource.observeSpeed(
    limit: SpeedLimit,
    location: Location
) = Speed(
    location.speedInMetersPerSecond,
    limit.effectiveSpeedLimitInMetersPerSecond(),
    location.time?.time
)

/**
 * This is a migration merge in which existing keys win. For example, current data {a=1} with
 * stored {a=2, b=true} gives {a=1, b=true}.
 */
fun SharedPreferencesView.observePreferences(
    currentData: MutablePreferences
): Preferences {

    // Keys are compared by name only, so a stored key matches whatever type the existing key has.
    val currentKeys = currentData.asMap()
        .map { it.key.name }

    // only values that are not yet present in the current data get migrated
    val newData = getAll()
        .filterKeys { it !in currentKeys }

    return currentData.toMutablePreferences().apply {
        for ((key, value) in newData) {
            // A value of any other type matches no branch and is not copied.
            when (value) {
                is Int -> this[Preferences.Key(key)] = value
                is String -> this[Preferences.Key(key)] = value
                is Float -> this[Preferences.Key(key)] = value
                is Boolean -> this[Preferences.Key(key)] = value
                is Long -> this[Preferences.Key(key)] = value
                is Set<*> -> this[Preferences.Key(key)] = value
            }
        }
    }.toPreferences()
}

/**
 * A SecurityException, or on Android S and later a ForegroundServiceStartNotAllowedException, is
 * logged through ViewTree.logFirebase. The service's notification is then removed and the service
 * stops itself. Every other throwable is rethrown to the caller.
 */
fun Throwable.observeStopOnError(
    service: GuidanceNotificationService
) = when {
    this is SecurityException -> {
        ViewTree.logFirebase("stop guidance service", this)
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        service.stopSelf()
    }
    // The SDK check comes before the type check because that exception class exists only from
    // Android S.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && this is ForegroundServiceStartNotAllowedException -> {
        ViewTree.logFirebase("stop guidance service", this)
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        service.stopSelf()
    }
    else -> throw this
}

/**
 * When permission is denied the result is always UNLOCKED, whatever lock is passed in. When it is
 * granted, the given lock is kept, or UNLOCKED is used if the lock is null.
 */
fun SpeedResource.observeLock(
    lock: LocationLock?,
    result: PermissionResult
) = when (result) {
    PermissionResult.Granted -> lock ?: LocationLock.UNLOCKED
    PermissionResult.Denied -> LocationLock.UNLOCKED
}

/**
 * Returns null while the packages are not Ready, or when no package matches the country.
 */
fun findCountryPackage(
    packages: CountryPackages,
    country: Country
): CountryPackage? =
    (packages as? CountryPackages.Ready)?.list?.firstOrNull { it.country == country }

/**
 * Only a running download takes the new progress, and it keeps its map package. Any other state is
 * returned unchanged.
 */
fun updateDownloadProgress(
    download: PackageDownload,
    progress: Progress
): PackageDownload =
    if (download is PackageDownload.Running) {
        PackageDownload.Running(download.mapPackage, progress)
    } else {
        download
    }

/**
 * Only the Running state takes the new progress. Other states pass through untouched.
 */
fun updateMapsProgress(
    progress: MapsUpdateProgress,
    downloadProgress: Progress
): MapsUpdateProgress =
    if (progress is MapsUpdateProgress.Running) MapsUpdateProgress.Running(downloadProgress) else progress

fun downloadingErrorState(
    mapPackage: MapPackage,
    error: PackageDownload.Error
) = DownloadingErrorViewModel.State(mapPackage, error.reason.text)

/**
 * Returns a new list with the pair at the end, and the input list stays as it was.
 */
fun <A, B> appendPair(
    list: List<Pair<A, B>>,
    pair: Pair<A, B>
): List<Pair<A, B>> = list + pair

/**
 * Yields an empty set unless enabled is exactly true and the set is non-null.
 */
fun <T> setIfEnabled(
    enabled: Boolean?,
    set: Set<T>?
): Set<T> = (if (enabled == true) set else null) ?: emptySet()

/**
 * Every Ahead warning in the list is updated in place before the list is cut to two. For example,
 * with distance 500 m, a warning at 300 m gets 200 m remaining, and one at 700 m gets 0.
 */
fun nearestWarnings(
    warnings: List<GuidanceWarning>,
    distance: Distance
): List<GuidanceWarning> =
    warnings.map { warning ->
        // warnings ahead get the distance that is left until they are reached
        (warning.distanceType as? DistanceType.Ahead)?.remainDistance =
            Distance((distance.meters - warning.destinationDistance.meters).coerceAtLeast(0))
        warning
    }.take(2)

/**
 * Results are exposed only once the search is Done. While it is in progress, the list is empty.
 */
fun guidanceSearchProgress(
    progress: SearchProgress,
    results: List<Place>
) = if (progress is SearchProgress.Done) {
    GuidanceSearchProgress(progress, results)
} else {
    GuidanceSearchProgress(progress, emptyList())
}

fun dashboard(
    distance: Distance,
    duration: Duration
) = Dashboard(distance, duration)

/**
 * Two flags mark the selected size, and two preview states are built from the same scheme with
 * only the text size changed.
 */
fun textSizeState(
    size: TextSize,
    scheme: MapScheme
) = TextSizeViewModel.State(
    size == TextSize.DEFAULT,
    size == TextSize.LARGE,
    MapSchemeState.state(scheme.copy(textSize = TextSize.DEFAULT)),
    MapSchemeState.state(scheme.copy(textSize = TextSize.LARGE))
)

/**
 * The given review comes first, and entries that are equal to an earlier one are dropped, keeping
 * their first position.
 */
fun mergeReviews(
    review: PoiReview?,
    reviews: List<PoiReview>
): List<PoiReview> =
    (review?.let { listOf(it) } ?: emptyList()).union(reviews).toList()

/**
 * Only NotAuthorizedException is handled: loading ends and its message becomes the error. Anything
 * else is rethrown. The cast fails if the current state is not a ProfileViewModel.State.
 */
fun Throwable.observeProfileError(
    viewModel: ProfileViewModel
) {
    if (this !is NotAuthorizedException) throw this
    viewModel.states.update {
        (it as ProfileViewModel.State).copy(isLoading = false, error = message)
    }
}

fun unitSettingsState(
    system: UnitSystem,
    timeFormat: TimeFormat
) = UnitSettingsViewModel.State(
    system == UnitSystem.IMPERIAL,
    system == UnitSystem.METRIC,
    timeFormat
)

/**
 * Keeps the enabled issues. When an issue is selected, it also keeps only those of the same type.
 */
fun filterQualityIssues(
    issues: List<RoutingQualityIssue>,
    selected: RoutingQualityIssue?
): List<RoutingQualityIssue> =
    issues.filter { it.enabled }
        .filter { selected == null || it.type == selected.type }

/**
 * ONE_ITEM is checked before FIRST, so a single matching item never reports FIRST or LAST. With
 * three items and a match at index 2, the result is LAST.
 */
fun itemOverviewPosition(
    id: Int?,
    items: List<ItemOverview>
): ItemOverviewPosition {
    // When nothing matches, firstOrNull gives null and indexOf returns -1, which results in
    // UNDEFINED.
    val index = items.indexOf(items.firstOrNull { it.id == id })
    return when {
        index == -1 -> ItemOverviewPosition.UNDEFINED
        items.size == 1 -> ItemOverviewPosition.ONE_ITEM
        index == 0 -> ItemOverviewPosition.FIRST
        index == items.size - 1 -> ItemOverviewPosition.LAST
        else -> ItemOverviewPosition.MIDDLE
    }
}

/**
 * Uses the first route carrying the tag. The result is empty if there is no such route or its
 * progress is not Done.
 */
fun upcomingPromoPois(
    tag: Route.Tag,
    progress: Map<Route, UpcomingPoiProgress>
) = progress.filterKeys { it.tag == tag }.entries.firstOrNull()?.let { (route, value) ->
    val stations = (value as? UpcomingPoiProgress.Done)?.promoFuelStations
        ?.sortedBy { it.fullDistance.meters }
    // at most one promo station from each third of the route
    val third = Distance(route.distance.meters / 3)
    // Computing the second boundary from the total absorbs rounding. A 1000 m route gives
    // boundaries of 333 and 667.
    val twoThirds = Distance(route.distance.meters - third.meters)
    val first = stations?.firstOrNull { it.fullDistance.meters < third.meters }
    // Both boundaries belong to the middle third. On a 900 m route, stations at 100, 250, 400 and
    // 700 yield 100, 400 and 700.
    val second = stations?.firstOrNull { it.fullDistance.meters in third.meters..twoThirds.meters }
    val last = stations?.firstOrNull { it.fullDistance.meters > twoThirds.meters }
    listOfNotNull(first, second, last).map { it.poi }
} ?: emptyList()

fun isSpeeding(
    warning: SpeedWarning,
    speed: CurrentSpeed
): Boolean {
    // Speeding is reported only if the warning is enabled and both the limit and the measured
    // speed are known.
    if (warning !is SpeedWarning.Enabled) return false
    val limit = speed.limit ?: return false
    val measured = speed.measured ?: return false
    // The comparison is strict: with a limit of 25 and a threshold of 2, a measured 27 is false
    // and 27.5 is true.
    return measured.value.compareTo(limit.value + warning.threshold.value) > 0
}

/**
 * Throws NoSuchElementException when no spec has the requested truck type.
 */
fun truckSpecFor(
    type: TruckSpec.TruckType,
    specs: List<TruckSpec>
): TruckSpec = specs.first { it.truckType == type }
