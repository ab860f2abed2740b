/*
 * Converts a launching Android Intent into AppStartIntentParams. An app link is taken from the
 * intent's data URI or from trimmed EXTRA_TEXT whose host is in APP_LINK_HOSTS, and its path
 * segments then set the action, search text, place type and route waypoints. A coordinate that is
 * missing or fails getCoordinate falls back to USA_CENTER.
 */
package trucker.library.intent.params.data

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.USA_CENTER
import trucker.library.architecture.data.DomainConverter
import trucker.library.intent.params.model.AppLink
import trucker.library.intent.params.model.AppStartIntentParams

object IntentParamsConverter : DomainConverter<Intent, AppStartIntentParams> {

    override fun toDomain(externalModelClass: Intent): AppStartIntentParams {
        // When both sources hold an app link, the data URI wins over the shared text.
        val deepLinkUri = externalModelClass.data?.takeIf { it.host in APP_LINK_HOSTS }

        val sharedUri = externalModelClass.getStringExtra(Intent.EXTRA_TEXT)
            ?.trim()?.takeIf { Uri.parse(it).host in APP_LINK_HOSTS }

        val mainUri = deepLinkUri ?: sharedUri?.let { Uri.parse(it) }
        val isDeepLink = mainUri != null
        val segments = mainUri?.pathSegments ?: emptyList()

        val intentKey = externalModelClass.dataString
        val clipData: ClipData? = externalModelClass.clipData
        val coordinate = if (externalModelClass.scheme == "" && intentKey != null) {
            Uri.parse(intentKey).encodedSchemeSpecificPart
                ?.split(*charArrayOf())?.firstOrNull()
                ?.split(*charArrayOf())?.firstOrNull()
                ?.let(::getCoordinate)
        } else if (clipData != null && clipData.itemCount > 0) {
            clipData.getItemAt(0)?.text
                ?.takeIf { "" in it }
                ?.let { "".removePrefix(it.toString()) }
                ?.let(::getCoordinate)
        } else null

        // For search links the last path segment is the query, so segments [search-type, a, b]
        // give b.
        val sharedText = if (isDeepLink && ("search" in segments || "search-type" in segments)) {
            segments.lastOrNull()
        } else externalModelClass.getStringExtra(Intent.EXTRA_TEXT)

        // The segment before the query is the place type, so [search-type, a, b] give a; getOrNull
        // yields null when there are fewer than two segments.
        val placeType = if (isDeepLink && "search-type" in segments) {
            segments.getOrNull(segments.size - 2)
        } else null

        val chatId = externalModelClass.getStringExtra("chatId")
        // The order of checks sets precedence: search-type, then search, then route. Other intents
        // become SEND when they have text but no coordinate, VIEW when they have a coordinate, and
        // otherwise keep their own action or an empty string.
        val intentAction =
            if (isDeepLink && "search-type" in segments) "hammer.deep_link.type_search"
            else if (isDeepLink && "search" in segments) "hammer.deep_link.search"
            else if (isDeepLink && "route" in segments) "hammer.deep_link.route"
            else if (coordinate == null && sharedText != null) Intent.ACTION_SEND
            else if (coordinate != null) Intent.ACTION_VIEW
            else externalModelClass.action.orEmpty()

        val mapCoordinate = coordinate ?: USA_CENTER
        val appLink = if (isDeepLink) {
            // Waypoints start at current-location, which stays the first entry, or else just after
            // route, so [route, A, B] give [A, B]. With neither segment, indexOf returns -1, the
            // start is 0 and all segments are kept.
            val routeStart = if ("current-location" in segments) {
                segments.indexOf("current-location")
            } else segments.indexOf("route") + 1
            AppLink(
                routeWaypoints = segments.subList(routeStart, segments.size),
                originalLink = externalModelClass.dataString ?: sharedUri
            )
        } else null

        return AppStartIntentParams(
            intentAction = intentAction,
            sharedText = sharedText.orEmpty(),
            coordinate = mapCoordinate,
            chatId = chatId.orEmpty(),
            placeType = placeType,
            appLink = appLink,
        )
    }

    val APP_LINK_HOSTS = listOf(
        "truckapp.example",
        "www.truckapp.example",
        "open.truckapp.example",
        "open", "app"
    )

    /**
     * Latitude comes from the first comma-separated part and longitude from the last, and either
     * one fails if it does not parse or is out of range: "40.5,-74" gives (40.5, -74.0), while
     * "95,10" gives null.
     */
    fun getCoordinate(text: String): Coordinate? {
        val coordinateStrings = text.split(',')
        val latitude = coordinateStrings.firstOrNull()?.toDoubleOrNull()
            ?.takeIf { it in -90.0..90.0 }
        val longitude = coordinateStrings.lastOrNull()?.toDoubleOrNull()
            ?.takeIf { it in -180.0..180.0 }

        if (latitude == null || longitude == null) return null

        return Coordinate.fromDoubles(latitude, longitude)
    }

}
