package trucker.common.feedback.data

import io.grpc.okhttp.internal.Headers
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import trucker.common.storage.data.SettingsStorage
import trucker.library.depot.data.Key
import trucker.library.depot.data.Storage

class RouteRatingDepot(storage: SettingsStorage) {

    /**
     * Persists the rating list under this fixed key; changing the key string orphans ratings
     * already stored.
     */
    val delegate = Headers(
        storage.level as Storage,
        Key("trucker.common.feedback.data.RouteRatingDepot.RouteRatings"),
        FeedbackEmailConverter.`INSTANCE$3`,
        ListSerializer(RouteRatingModelSerializable.serializer()),
    )

    /**
     * These serial names form the stored format; authorId may be null.
     */
    @Serializable
    class RouteRatingModelSerializable(
    @SerialName("author_id")
    val authorId: String?,
    @SerialName("time_millis")
    val timeMillis: Long,
    val rating: Double,
    val routeId: String,
    )
}
