/*
 * Keeps a local cache of weather alerts and matches them against a truck route. A WorkManager job
 * built from WORK_REQUEST calls doFetch, which converts the remote alerts and replaces the stored
 * set. Later, loadCachedWeather reads that set and keeps only the alerts active right now, using
 * getWeatherList. It tags each one whose polygon contains a route point with the distance
 * travelled to that point.
 */
package trucker.common.route.weather.data

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkRequest
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import trucker.common.datetime.data.converter.DateConverter
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.SimpleCoordinate
import trucker.common.route.model.Route
import trucker.common.route.weather.data.converter.WeatherConverter
import trucker.common.route.weather.data.db.LocalWeatherEntity
import trucker.common.route.weather.domain.WeatherRepository
import trucker.common.route.weather.model.WeatherAndRouteTag
import trucker.common.route.weather.model.WeatherForRoute

class WeatherRepositoryImpl(
    val context: Context,
    val remoteResource: WeatherRemoteResource,
    val localResource: WeatherLocalResource,
    private val converter: WeatherConverter
) : WeatherRepository {

    companion object {
        /**
         * Runs every 90 minutes while the device is connected, starting 45 seconds after it is
         * enqueued; a Retry from doFetch is rescheduled with exponential backoff.
         */
        val WORK_REQUEST: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
            WeatherWorker::class.java, 90, TimeUnit.MINUTES
        ).setInitialDelay(45, TimeUnit.SECONDS)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
            .setConstraints(
                Constraints(requiredNetworkType = NetworkType.CONNECTED)
            )
            .build()
    }

    suspend fun doFetch(): ListenableWorker.Result {
        // A null remote answer returns Retry, so WorkManager backs off and tries again.
        val items = remoteResource.fetch()?.map(converter::toDomain)
            ?.map { LocalWeatherEntity(it, null) }
            ?: return ListenableWorker.Result.Retry()
        val saved = localResource.weatherDao.replace(items)
        // Succeeds only when the DAO reports as many saved rows as were fetched; any shortfall is
        // a Failure, which is not retried.
        return if (saved.size == items.size) ListenableWorker.Result.success()
        else ListenableWorker.Result.Failure()
    }

    fun getWeatherList(savedWeather: List<LocalWeatherEntity>?): List<WeatherForRoute>? {
        val currentTime = Calendar.getInstance().timeInMillis
        return savedWeather?.filter {
            val start = DateConverter.parse(it.weatherAlert.dateBegins, "yyyy-MM-dd HH:mm:ss")
            val end = DateConverter.parse(it.weatherAlert.dateExpires, "yyyy-MM-dd HH:mm:ss")
            // Keeps alerts active now, with inclusive bounds; an alert whose begin or expiry date
            // fails to parse is dropped. Null input gives null.
            start != null && end != null && (currentTime <= end) && (start <= currentTime)
        }?.map {
            it.weatherAlert
        }?.map { item ->
            item.point.run {
                WeatherForRoute(
                    id = item.id,
                    name = item.name,
                    details = item.body,
                    center = latitude to longitude,
                    polygon = item.polygon,
                    isDangerous = item.emergency,
                    distanceTo = null,
                    placeName = item.placeName,
                    placeState = item.placeState
                )
            }
        }
    }

    data class SortObject(val name: String, val placeName: String, val placeState: String)

    suspend fun loadCachedWeather(routeInfo: Route?): ArrayList<WeatherAndRouteTag> {
        val savedWeather = localResource.weatherDao.getAllWeather()
        /**
         * Alerts repeated under the same name, place and state collapse to the first one.
         */
        val list = getWeatherList(savedWeather)?.distinctBy { weather ->
            SortObject(weather.name, weather.placeName, weather.placeState)
        }
        val result = arrayListOf<WeatherAndRouteTag>()
        /**
         * A null route or no active alerts yields an empty list.
         */
        if (routeInfo != null && !list.isNullOrEmpty()) {
            var distance = 0
            var previous: Coordinate? = null
            // Walk the simplified route and tag each alert whose polygon contains a route point
            // with the distance travelled up to that point.
            routeInfo.path.map { simpleCoordinate ->
                simpleCoordinate.simple()
            }.simplify().forEach { point ->
                val coordinate = Coordinate.fromDoubles(point.lat, point.lng)
                // Length of the segment from the previous point; the first point has no
                // predecessor and adds 0. Example: steps 0, 120 and 80 give an alert first hit at
                // the third point a distanceTo of 200.
                val step = previous?.haversineDistanceTo(coordinate)?.roundToInt() ?: 0

                // Each alert is tagged only at the first route point inside its polygon, because
                // already-tagged ids are skipped.
                list.forEach { item ->

                    if (result.any { it.weather.id == item.id }) return@forEach

                    // Each vertex of the outer ring is a two-element list read as
                    // SimpleCoordinate(first, second).
                    val polygon = item.polygon.firstOrNull().orEmpty().map { SimpleCoordinate(it[0], it[1]) }
                    if (polygon.geofence(point)) result.add(
                        WeatherAndRouteTag(
                            tag = routeInfo.tag,
                            routeLength = routeInfo.distance.meters,
                            weather = item.copy(
                                distanceTo = distance + step
                            )
                        )
                    )
                }
                // The running total advances only after tagging, so a point's own segment is
                // counted once, through distance + step.
                distance += step
                previous = coordinate
            }
        }

        /**
         * A final pass drops entries that share both alert name and distance.
         */
        return arrayListOf<WeatherAndRouteTag>().apply {
            addAll(result)
        }.distinctBy { weatherAndRoute ->
            with(weatherAndRoute) { weather.name to weather.distanceTo }
        } as ArrayList<WeatherAndRouteTag>
    }

}
