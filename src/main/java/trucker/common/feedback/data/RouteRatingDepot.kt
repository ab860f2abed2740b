/*
 * Persists the list of route ratings in settings storage by delegating every Depot call to a
 * StorageDepot under one fixed key. Models pass through FeedbackEmailConverter.ROUTE_RATING, and
 * the stored form is encoded as a list of the nested serializable class.
 */
package trucker.common.feedback.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import trucker.common.storage.data.SettingsStorage
import trucker.common.feedback.model.RouteRatingModel
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot
import trucker.library.depot.data.Storage

@Suppress("UNCHECKED_CAST")
class RouteRatingDepot(storage: SettingsStorage) : Depot<List<RouteRatingModel>> by StorageDepot(
    storage.level as Storage,
    Key("trucker.common.feedback.data.RouteRatingDepot.RouteRatings"),
    FeedbackEmailConverter.ROUTE_RATING as Converter<List<RouteRatingModel>, Any?>,
    ListSerializer(RouteRatingDepot.RouteRatingModelSerializable.serializer()),
) {

    /**
     * Stored shape of one rating, where authorId and timeMillis are encoded as author_id and
     * time_millis.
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
