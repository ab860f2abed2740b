/*
 * Downloads the list of POI updates from the API client's base URL, optionally starting from a
 * given version, and turns the response into local database entities. fetchData builds and runs a
 * GET request and reads the body as PoisResponse. It then passes the response to the private
 * convert extension, which produces a ResultDto of ids to delete, POIs to add, brand images and
 * the response's version string. Any failure other than cancellation is logged and yields null.
 */
package trucker.common.place.data.remote

import trucker.library.logging.ViewTree
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.TypeInfo
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import trucker.common.network.data.TruckerApiClient
import trucker.common.place.data.db.AmenitiesNumberEntity
import trucker.common.place.data.db.LocalAddedPoi
import trucker.common.place.data.db.LocalBrandEntity
import trucker.common.place.data.db.OpeningHoursEntity
import trucker.common.place.data.db.PositionEntity
import trucker.common.place.data.db.StructuredEntity

class RemotePoiUpdateResource(
    private val apiClient: TruckerApiClient
) {

    /**
     * Returns null when the request, deserialization or conversion throws. A null lastVersion
     * leaves out the last_version query parameter.
     */
    suspend fun fetchData(lastVersion: String?): ResultDto? {
        try {
            val builder = HttpRequestBuilder()
            builder.url.takeFrom(apiClient.apiUrl + "api/v2/poi/list")
            builder.accept(ContentType.Application.Json)
            // The shared default configuration runs before the parameter and method are set, so
            // the GET assigned below overrides any method it sets.
            apiClient.defaultCallBlock(builder)
            lastVersion?.let {
                builder.parameter("last_version", it)
            }
            builder.method = HttpMethod.Get
            val httpResponse = HttpStatement(builder, apiClient.httpClient).execute()
            // If typeOf throws, a null KType is used and TypeInfo still carries the PoisResponse
            // class.
            val kotlinType: KType? = try {
                typeOf<PoisResponse>()
            } catch (e: Throwable) {
                null
            }
            // A null body makes this cast throw, and the catch below turns that into a null
            // result.
            val response = httpResponse.call.bodyNullable(TypeInfo(PoisResponse::class, kotlinType)) as PoisResponse
            return response.convert()
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation still propagates instead of being
            // logged as a failed fetch.
            if (e is CancellationException) {
                throw e
            }
            ViewTree.logE(this, e)
            return null
        }
    }

    /**
     * timestamp carries the response's lastVersion unchanged and may be null.
     */
    data class ResultDto(
        val timestamp: String?,
        val idsToDelete: ArrayList<String>,
        val modelsToAdd: ArrayList<LocalAddedPoi>,
        val brands: ArrayList<LocalBrandEntity>
    )

    private companion object {

        fun PoisResponse.convert(): ResultDto {
            val lastVersion = lastVersion
            val deleted = deleted
            // Deleted entries without an id are dropped.
            val idsToDelete = deleted.mapNotNull { it.id }.toCollection(ArrayList())

            val pois = pois
            val modelsToAdd = ArrayList<LocalAddedPoi>()

            // A POI without an id gets a random "id_"-prefixed UUID, so the same id-less POI gets
            // a new id on every fetch. Missing structured opening-hours fields become empty
            // strings.
            pois.forEach { poi ->
                modelsToAdd.add(
                    LocalAddedPoi(
                        id = poi.id ?: "id_${UUID.randomUUID()}",
                        name = poi.title ?: "",
                        // Missing or out-of-range coordinates fall back to 0.0
                        position = poi.position
                            .let { coordinates ->
                                val latitude = coordinates?.getOrNull(0)
                                    ?.takeIf { it in -90.0..90.0 }
                                val longitude = coordinates?.getOrNull(1)
                                    ?.takeIf { it in -180.0..180.0 }
                                // For example, position [95.0, 10.0] gives PositionEntity(0.0,
                                // 10.0) because 95 is outside the latitude range. A one-element
                                // list leaves longitude at 0.0.
                                PositionEntity(latitude ?: 0.0, longitude ?: 0.0)
                            },
                        categories = poi.categories,
                        street = poi.street,
                        city = poi.city,
                        postalCode = poi.postalCode,
                        state = poi.state,
                        highway = poi.highway,
                        openingHours = poi.openingHours
                            ?.let { openingHours ->
                                OpeningHoursEntity(
                                    text = openingHours.text,
                                    structured = openingHours.structured
                                        ?.map { StructuredEntity(it.start ?: "", it.duration ?: "", it.recurrence ?: "") }
                                        ?.let { ArrayList(it) }
                                )
                            },
                        phone = poi.phone,
                        web = poi.url,
                        icon = poi.icon,
                        shops = poi.shops,
                        paymentMethods = poi.paymentMethods,
                        restaurants = poi.restaurants,
                        amenitiesNamed = poi.amenitiesNamed,
                        amenitiesOther = poi.amenitiesOther,
                        amenitiesNumbers = poi.amenitiesNumbers
                            ?.map { AmenitiesNumberEntity(it.key, it.value) }
                            ?.let { ArrayList(it) }
                    )
                )
            }

            val brandImages = brandImages
            // Each brand gets a fresh random id that is not derived from imageId, so the same
            // image gets a different id on each fetch.
            val brands = brandImages.map {
                LocalBrandEntity(
                    id = UUID.randomUUID().toString(),
                    imageId = it.imageId,
                    imageMd5 = it.imageMd5,
                    imageBase64 = it.imageBase64,
                )
            }.toCollection(ArrayList())

            return ResultDto(
                timestamp = lastVersion,
                idsToDelete = idsToDelete,
                modelsToAdd = modelsToAdd,
                brands = brands,
            )
        }
    }
}
