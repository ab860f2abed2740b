package trucker.common.datetime.infrastructure

/**
 * A small k-d tree over North America, from Hawaii and Alaska to the Atlantic provinces, that
 * TimeZoneResolverRepositoryImpl walks to name the time zone of a point. Inner nodes split on
 * latitude or longitude; a negative child index n is leaf -1 - n. A leaf names its zone and may
 * list polygons (latitude/longitude pairs) inside it that belong to another zone. The bands are
 * coarse: they follow the main zone boundaries, not state or county lines.
 */
object TimezoneMapperData {
    @JvmField val splitsOnLatitude = booleanArrayOf(false, true, false, false, false, false)
    @JvmField val splitValue = floatArrayOf(-141f, 40f, -114.05f, -102f, -85f, -67f)
    @JvmField val belowChild = intArrayOf(1, -1, -3, -4, -5, -6)
    @JvmField val aboveChild = intArrayOf(2, -2, 3, 4, 5, -7)

    @JvmField val zoneNames = arrayOf(
        "Pacific/Honolulu", "America/Anchorage", "America/Los_Angeles", "America/Denver",
        "America/Chicago", "America/New_York", "America/Halifax", "America/Phoenix",
    )
    @JvmField val leafZone = intArrayOf(0, 1, 2, 3, 4, 5, 6)

    /** Polygons of leaf i are leafPolygonStart[i] until leafPolygonStart[i + 1]. */
    @JvmField val leafPolygonStart = intArrayOf(0, 0, 0, 0, 1, 1, 1, 1)

    /** Arizona, which keeps standard time all year, inside the mountain band. */
    @JvmField val polygonPoints = arrayOf(
        floatArrayOf(31.33f, -114.8f, 37f, -114.8f, 37f, -109.05f, 31.33f, -109.05f),
    )
    @JvmField val polygonZone = intArrayOf(7)
}
