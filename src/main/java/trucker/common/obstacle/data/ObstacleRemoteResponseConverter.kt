package trucker.common.obstacle.data

import trucker.library.logging.ViewTree
import com.here.sdk.core.GeoPolygon
import com.here.sdk.core.errors.InstantiationErrorException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.model.BoundingBox
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.HazMat
import trucker.common.obstacle.here.PolygonValidatorImpl
import trucker.common.obstacle.model.BannedArea
import trucker.common.obstacle.model.Boundary
import trucker.common.obstacle.model.Condition
import trucker.common.obstacle.model.Constraint
import trucker.common.obstacle.model.Obstacle
import trucker.common.obstacle.model.Relevance
import trucker.common.route.model.Routing
import trucker.common.unit.model.Dimension
import trucker.common.unit.model.TruckSpec
import trucker.common.unit.model.Weight
import trucker.library.architecture.data.DomainConverter

/**
 * Implements the String-to-ObstacleBatch direction of DomainConverter and holds no state between
 * calls apart from the fixed Json instance.
 */
class ObstacleRemoteResponseConverter(
    private val polygonValidator: PolygonValidatorImpl,
    private val firebaseAnalyticLogger: FirebaseAnalyticLogger,
) :
    DomainConverter<String, ObstacleBatch> {

    /**
     * Unknown JSON keys are skipped, but a missing required field such as last_version, id,
     * center, polygon or bounding_boxes still makes decoding throw.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Writes the same tag and details twice, once as a warning through ViewTree and once as an
     * analytics event, so both carry identical data.
     */
    fun log(tag: String, details: Map<String, Any?>) {
        ViewTree.logW(this, "$tag: $details")
        firebaseAnalyticLogger.logEvent(tag, details)
    }

    override fun toDomain(string: String): ObstacleBatch {
        val response = json.decodeFromString<ResponseDto>(string)

        val batchVersion = response.batchVersion
        // A missing deleted array becomes an empty set rather than null.
        val deleted = response.deleted.orEmpty().map { Obstacle.Id(it.id) }.toSet()
        // mapNotNull drops every obstacle for which the lambda below yields null, so a bad entry
        // only removes itself.
        val updated = response.updated.orEmpty().mapNotNull { dto ->
            val id = dto.id
            val rawAreaPoints = dto.areaPoints
                .map { (lat, lng) -> Coordinate.fromDoubles(lat, lng) }
            // GeoPolygon throws for points that don't form a valid polygon
            val areaPoints = try {
                // The GeoPolygon is built only to test the points and is thrown away, so the value
                // kept is the plain coordinate list.
                GeoPolygon(rawAreaPoints.map { CoordinateConverter.toExternal(it) })
                rawAreaPoints
            } catch (e: InstantiationErrorException) {
                null
            }
            val area = when {
                // A null here means the polygon check failed, and the id is logged before the
                // obstacle is dropped.
                areaPoints == null -> {
                    log(TAG_INVALID_POLYGON, mapOf("id" to id))
                    null
                }
                else -> BannedArea(areaPoints)
            }
            // A relevance of null, set when the parsing block returns early, is what excludes the
            // obstacle at the final check.
            val relevance = when {
                dto.conditions.isNullOrEmpty() -> Relevance.Generic
                // A single unsupported filter discards the whole obstacle
                else -> run parsing@{
                    // Each filter object becomes one Condition built from all of its keys. For
                    // example {"min_height": 4.2, "flammable": 1} gives a Condition of
                    // MinHeight(Dimension(4.2)) and HasHazMat(FLAMMABLE).
                    val parsedConditions = dto.conditions.map { obstacleCondition ->
                        Condition(
                            obstacleCondition.entries.map { (key, jsonElement) ->
                                val primitive = jsonElement.jsonPrimitive
                                val constraint = when (key) {
                                    "truck_type" -> when (primitive.contentOrNull) {
                                        "truck" -> Constraint.OfTruck.HasTruckCategory(TruckSpec.VehicleCategory.STRAIGHT)
                                        "tractor" -> Constraint.OfTruck.HasTruckCategory(TruckSpec.VehicleCategory.TRACTOR)
                                        else -> null
                                    }
                                    "min_height" -> primitive.content.toDoubleOrNull()?.let { d -> Constraint.OfTruck.MinHeight(Dimension(d)) }
                                    "min_length" -> primitive.content.toDoubleOrNull()?.let { d -> Constraint.OfTruck.MinLength(Dimension(d)) }
                                    "min_width" -> primitive.content.toDoubleOrNull()?.let { d -> Constraint.OfTruck.MinWidth(Dimension(d)) }
                                    "min_weight" -> primitive.content.toDoubleOrNull()?.let { d -> Constraint.OfTruck.MinGrossWeight(Weight(d)) }
                                    "min_axle_weight" -> primitive.content.toDoubleOrNull()?.let { d -> Constraint.OfTruck.MinWeightPerAxle(Weight(d)) }
                                    "min_trailers" -> when (primitive.intOrNull) {
                                        // The counts 0 to 3 map directly. A non-integer value
                                        // gives null and drops the obstacle, while -1 falls to the
                                        // else branch.
                                        0 -> Constraint.OfTruck.MinTrailers(TruckSpec.NumberOfTrailers.NONE)
                                        1 -> Constraint.OfTruck.MinTrailers(TruckSpec.NumberOfTrailers.SINGLE)
                                        2 -> Constraint.OfTruck.MinTrailers(TruckSpec.NumberOfTrailers.DOUBLE)
                                        3 -> Constraint.OfTruck.MinTrailers(TruckSpec.NumberOfTrailers.TRIPLE)
                                        null -> null
                                        // Any other count is treated as triple
                                        else -> Constraint.OfTruck.MinTrailers(TruckSpec.NumberOfTrailers.TRIPLE)
                                    }
                                    "flammable" -> hazMat(primitive, HazMat.FLAMMABLE)
                                    "combustible" -> hazMat(primitive, HazMat.COMBUSTIBLE)
                                    "organic" -> hazMat(primitive, HazMat.ORGANIC)
                                    "poison" -> hazMat(primitive, HazMat.POISON)
                                    "radioactive" -> hazMat(primitive, HazMat.RADIOACTIVE)
                                    "toxic_inhalant" -> hazMat(primitive, HazMat.POISONOUS_INHALATION)
                                    "gas" -> hazMat(primitive, HazMat.GAS)
                                    "explosive" -> hazMat(primitive, HazMat.EXPLOSIVE)
                                    "corrosive" -> hazMat(primitive, HazMat.CORROSIVE)
                                    "water_pollutant" -> hazMat(primitive, HazMat.HARMFUL_TO_WATER)
                                    "other" -> hazMat(primitive, HazMat.OTHER)
                                    "toll_route" -> avoid(primitive, Routing.Avoid.TOLL)
                                    "unpaved_road" -> avoid(primitive, Routing.Avoid.DIRT_ROAD)
                                    "tunnel" -> avoid(primitive, Routing.Avoid.TUNNEL)
                                    "highway" -> avoid(primitive, Routing.Avoid.HIGHWAY)
                                    "ferry" -> avoid(primitive, Routing.Avoid.FERRY)
                                    "carpool_lane" -> avoid(primitive, Routing.Avoid.CARPOOL)
                                    "car_shuttle_train" -> avoid(primitive, Routing.Avoid.CAR_SHUTTLE_TRAIN)
                                    else -> null
                                }
                                // The key and its raw text are logged before the early return, so
                                // analytics shows which filter caused the rejection.
                                if (constraint == null) {
                                    log(TAG_INVALID_FILTER, mapOf("key" to key, "value" to primitive.contentOrNull))
                                    // Leaves the run block labelled parsing, not the map lambdas,
                                    // so relevance becomes null for the whole obstacle.
                                    return@parsing null
                                }
                                constraint
                            }.toSet()
                        )
                    }.toSet()
                    // All filters parsed, so they are wrapped as a specific relevance.
                    Relevance.Specific(parsedConditions)
                }
            }
            // Both checks must pass. Each bounding box and the center read their first two numbers
            // as latitude and longitude, in the same order as the polygon points.
            if (area != null && relevance != null) {
                Obstacle(
                    id = Obstacle.Id(id),
                    area = area,
                    boundary = Boundary(
                        dto.boundingBoxes.map { (northEast, southWest) ->
                            BoundingBox(
                                northEast = Coordinate.fromDoubles(northEast[0], northEast[1]),
                                southWest = Coordinate.fromDoubles(southWest[0], southWest[1]),
                            )
                        }.toSet()
                    ),
                    center = dto.center.let { (lat, lng) -> Coordinate.fromDoubles(lat, lng) },
                    relevance = relevance,
                )
            } else null
        }.toSet()

        // Deleted and updated are independent sets, and the version is passed through unchanged.
        return ObstacleBatch(batchVersion, deleted, updated)
    }

    companion object {

        /**
         * The analytics event name sent when GeoPolygon rejects an obstacle's points.
         */
        private const val TAG_INVALID_POLYGON = "OBSTACLE_SYNC_INVALID_POLYGON"

        /**
         * The analytics event name sent when a filter key or value can't be turned into a
         * constraint.
         */
        private const val TAG_INVALID_FILTER = "OBSTACLE_SYNC_INVALID_FILTER"

        /**
         * Only a value that reads as the integer 1 turns on the route avoidance. Any other value,
         * including boolean true, yields null and so rejects the obstacle.
         */
        @JvmStatic
        fun avoid(primitive: JsonPrimitive, avoid: Routing.Avoid) =
            if (primitive.intOrNull == 1) Constraint.OfRoute.Avoids(avoid) else null

        /**
         * Uses the same rule as avoid: only the integer 1 gives a hazardous-material constraint.
         */
        @JvmStatic
        fun hazMat(primitive: JsonPrimitive, mat: HazMat) =
            if (primitive.intOrNull == 1) Constraint.OfTruck.HasHazMat(mat) else null
    }

    @Serializable
    class ResponseDto(
        @SerialName("last_version") val batchVersion: String,
        val deleted: Set<DeletedDto>? = null,
        @SerialName("obstacle") val updated: Set<ObstacleDto>? = null,
    )

    /**
     * Only the id of a deleted obstacle is read.
     */
    @Serializable
    class DeletedDto(val id: String)

    /**
     * Center and polygon points are two-number arrays, and each bounding box is a pair of such
     * arrays with the northeast corner first. A missing filters field means the obstacle applies
     * generically.
     */
    @Serializable
    class ObstacleDto(
        val id: String,
        val center: DoubleArray,
        @SerialName("polygon") val areaPoints: List<DoubleArray>,
        @SerialName("bounding_boxes") val boundingBoxes: Set<Array<DoubleArray>>,
        @SerialName("filters") val conditions: Set<JsonObject>? = null,
    )

}
