package trucker.common.maps.infrastructure

/** Reads a typed query as a latitude and longitude in decimal degrees, e.g. "41.88, -87.63". */
object CoordinateParser {

    private val pattern = Regex("""^\s*([-+]?\d{1,2}(?:\.\d+)?)\s*[,;\s]\s*([-+]?\d{1,3}(?:\.\d+)?)\s*$""")

    /** Null unless the whole text is two numbers within the latitude and longitude ranges. */
    fun parseCoordinates(text: String): ParsedCoordinate? {
        val (latitude, longitude) = pattern.matchEntire(text)?.destructured ?: return null
        val lat = latitude.toDouble()
        val lon = longitude.toDouble()
        return if (lat in -90.0..90.0 && lon in -180.0..180.0) ParsedCoordinate(lat, lon) else null
    }
}
