/*
 * Resolves a latitude/longitude to a TimeZone, behind a remote-config flag. resolve rejects points
 * outside a fixed box; lookupZoneName walks a k-d tree stored in the TimezoneMapperData arrays to
 * a leaf, tests that leaf's polygons with containsPoint, and otherwise takes the leaf's own zone.
 * The name then becomes a ZoneId, or null.
 */
package trucker.common.datetime.data

import org.threeten.bp.DateTimeException
import org.threeten.bp.ZoneId
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.datetime.domain.TimeZoneResolverRepository
import trucker.common.datetime.infrastructure.TimezoneMapperData
import trucker.common.datetime.model.TimeZone

/** The remote config switch of time zone detection. */
internal const val TimeZoneDetectionEnabledProperty = "TIME_ZONE_DETECTION_ENABLED"

internal class TimeZoneResolverRepositoryImpl(
    private val remoteConfig: RemoteConfigRepository
) : TimeZoneResolverRepository {

    /**
     * Read on first access and cached for this instance's lifetime, so later remote-config changes
     * are not seen.
     */
    private val enabled by lazy { remoteConfig.getBoolean(TimeZoneDetectionEnabledProperty) }

    override fun isEnabled(): Boolean = enabled

    fun resolve(latitude: Double, longitude: Double): TimeZone? {
        val zoneName = when {
            // Out-of-box points skip the tree; for example (40.0, 10.0) fails the longitude range
            // and resolves to null.
            latitude !in 5.0..85.0 || longitude !in -180.0..-50.0 -> "unknown"
            else -> lookupZoneName(latitude.toFloat(), longitude.toFloat())
        }

        return zoneName
            .takeUnless { it == "unknown" }
            ?.let { name ->
                try {
                    ZoneId.of(name)
                } catch (e: DateTimeException) {
                    null
                }
            }
            ?.let { zoneId -> TimeZone(zoneId) }
    }

    // Walks the k-d tree down to a leaf, then checks the leaf's polygons; falls back to the leaf's own zone.
    private fun lookupZoneName(latitude: Float, longitude: Float): String {
        var node = 0
        // A negative child encodes leaf index as -1 - leaf, so -1 is leaf 0 and -3 is leaf 2.
        while (node >= 0) {
            val value = if (TimezoneMapperData.splitsOnLatitude[node]) latitude else longitude
            node = if (value < TimezoneMapperData.splitValue[node]) {
                TimezoneMapperData.belowChild[node]
            } else {
                TimezoneMapperData.aboveChild[node]
            }
        }
        val leaf = -1 - node
        val start = TimezoneMapperData.leafPolygonStart[leaf]
        // Leaf i owns polygons start[i] until start[i + 1], so this array holds one entry past the
        // last leaf.
        val end = TimezoneMapperData.leafPolygonStart[leaf + 1]
        for (polygon in start until end) {
            if (containsPoint(TimezoneMapperData.polygonPoints[polygon], latitude, longitude)) {
                // The first matching polygon wins, so order matters when polygons overlap.
                return TimezoneMapperData.zoneNames[TimezoneMapperData.polygonZone[polygon]]
            }
        }
        return TimezoneMapperData.zoneNames[TimezoneMapperData.leafZone[leaf]]
    }

    // Even-odd ray casting over points stored as latitude/longitude pairs.
    private fun containsPoint(points: FloatArray, latitude: Float, longitude: Float): Boolean {
        // Starting from the last pair closes the ring; the array needs an even size of at least
        // two.
        var previousLatitude = points[points.size - 2]
        var previousLongitude = points[points.size - 1]
        var inside = false
        for (index in 0..points.size - 1 step 2) {
            val pointLatitude = points[index]
            val pointLongitude = points[index + 1]
            // Toggles for each edge that straddles the point's latitude and crosses east of it,
            // less a small offset.
            if ((pointLatitude > latitude) != (previousLatitude > latitude) &&
                longitude < (latitude - pointLatitude) * (previousLongitude - pointLongitude) /
                (previousLatitude - pointLatitude) + pointLongitude - 0.0001f
            ) {
                inside = !inside
            }
            previousLatitude = pointLatitude
            previousLongitude = pointLongitude
        }
        return inside
    }
}
