/*
 * Answers point-of-interest queries from the on-device database by building raw SQL strings and
 * running them through the DAO reached from the repository. Geographic limits come from turning a
 * center and radius into a HERE GeoCircle, taking the GeoBox that contains its polygon vertices,
 * and converting that box to the domain BoundingBox with the measure controller's converter.
 * search and all pass that box to loadCategories, which maps Poi.Kind values to database keywords.
 * filterByBox and loadByBoxes build their WHERE clauses from the DAO's condition helpers instead.
 * Result rows become domain objects through poiConverter, except in loadByBoxes, which assembles
 * Poi.Overview values field by field.
 */
package trucker.common.place.data.db

import androidx.sqlite.db.SimpleSQLiteQuery
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCircle
import com.here.sdk.core.GeoPolygon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.model.BoundingBox
import trucker.common.maps.model.Coordinate
import trucker.common.place.data.FuelPriceRepository
import trucker.common.place.data.converter.LocalPoiBrandConverter
import trucker.common.place.data.converter.LocalPoiCategoriesConverter
import trucker.common.place.data.converter.LocalPoiCategoryConverter
import trucker.common.place.data.converter.LocalPoiConverter
import trucker.common.place.data.converter.LocalSimplePoiConverter
import trucker.common.place.data.converter.toKinds
import trucker.common.place.model.DeviceSearchRequest
import trucker.common.place.model.LocalSearchResultConverter
import trucker.common.place.model.Poi
import trucker.common.place.model.PoiRequest
import trucker.common.place.model.SearchProgress
import trucker.common.place.model.asString
import trucker.common.unit.domain.MeasureController
import trucker.common.unit.here.MeasureControllerImpl

/**
 * Every query method casts localPoiRepository to LocalPoiRepositoryImpl, and search and all cast
 * measureController to MeasureControllerImpl, so any other implementation fails with
 * ClassCastException at call time.
 */
class LocalPoiResource(
    val searchResultConverter: LocalSearchResultConverter,
    val poiConverter: LocalPoiConverter,
    val poiSimpleConverter: LocalSimplePoiConverter,
    val poiFilter: LocalPoiFilter,
    val localPoiRepository: LocalPoiRepository,
    val fuelPriceRepository: FuelPriceRepository,
    val categoryConverter: LocalPoiCategoryConverter,
    val categoriesConverter: LocalPoiCategoriesConverter,
    val brandConverter: LocalPoiBrandConverter,
    val measureController: MeasureController
) {

    /**
     * If a coordinate is given and the DAO returns rows for it, those rows are the whole result;
     * otherwise a full-text query on the text is combined with a category lookup inside the box.
     * The result is then sorted by distance from center.
     */
    suspend fun search(request: DeviceSearchRequest): SearchProgress.Done {
        // A null query becomes an empty string, which skips the full-text branch below.
        val filter = request.query?.asString().orEmpty()
        val coordinate = request.coordinate
        val center = request.center
        // Bounding box of a 300 km circle around the center
        val controller = measureController as MeasureControllerImpl
        val circle = GeoCircle(CoordinateConverter.toExternal(center), 300000.0)
        val box = GeoBox.containing(GeoPolygon(circle).vertices)
            ?.let(controller.boundingBoxConverter::toDomain)
        val categories = request.categories.orEmpty()
        val localPoiDao = (localPoiRepository as LocalPoiRepositoryImpl).localPoiDao
        // A null coordinate or an empty coordinate lookup falls through to the run block, so
        // coordinate hits are never mixed with text or category hits.
        val details = coordinate
            ?.let { localPoiDao.loadByCoordinate(it.latitude.degrees, it.longitude.degrees) }
            ?.takeUnless { it.isEmpty() }
            ?: run {
                // Full-text search over the alphanumeric words of the query
                val found: List<LocalPoiEntity> = if (filter.isBlank()) {
                    emptyList()
                } else {
                    // Each space-separated word loses every character outside ASCII letters and
                    // digits, so "I-80  Exit" gives ["I80", "Exit"]. Words left empty, such as a
                    // lone "&" or the gap from a double space, are dropped.
                    val regex = Regex("[^A-Za-z0-9]")
                    val words = filter.split(" ")
                        .map { regex.replace(it, "") }
                        .filterNot { it.isBlank() }
                    if (words.isEmpty()) {
                        emptyList()
                    } else {
                        // Each word becomes a prefix term joined by OR, e.g. "I80* OR Exit*", so a
                        // row matches when any word prefixes a term in fts_pois.content, and only
                        // the 10 best-ranked rows are kept.
                        val query = """
                            SELECT * FROM fts_pois JOIN local_poi on local_poi.id=fts_pois.id
                            WHERE fts_pois.content MATCH '${words.joinToString(" OR ") { "$it*" }}'
                            ORDER BY rank limit 10
                        """.trimIndent()
                        localPoiDao.loadByParamsQuery(SimpleSQLiteQuery(query))
                    }
                }
                // The list is not deduplicated, so a row found both by text and by category
                // appears twice.
                found.plus(
                    loadCategories(
                        box = box,
                        categories = categories
                    )
                )
            }

        // Distance is measured from center, not from coordinate, so the final order follows the
        // search center.
        val pois = details
            .asSequence()
            .map(poiConverter::toDomain)
            .map { LocalSearchResultConverter.toDomain(it, null) }
            .map { it.withDistanceFrom(center) }
            .sortedBy { it.distance }
            .toList()

        return SearchProgress.Done(pois)
    }

    /**
     * Returns the first row loaded for the header's id value, or null when there is none.
     */
    suspend fun one(header: Poi.Header): Poi.Detail.Full? {
        val localPoiDao = (localPoiRepository as LocalPoiRepositoryImpl).localPoiDao
        return localPoiDao.loadById(header.id.value)
            .firstOrNull()
            ?.let(poiConverter::toDomain)
    }

    /**
     * Returns headers of points strictly inside the request radius, nearest first. An empty filter
     * returns an empty list without any query.
     */
    suspend fun all(request: PoiRequest): List<Poi.Header> {
        if (request.filter.isEmpty()) return emptyList()

        // The query and the conversion to domain objects both run on the IO dispatcher.
        val pois = withContext(Dispatchers.IO) {
            val controller = measureController as MeasureControllerImpl
            val circle = GeoCircle(
                CoordinateConverter.toExternal(request.centerArea.coordinate),
                request.centerArea.radius
            )
            // The box also covers the corners outside the circle, so loadCategories can return
            // points beyond the radius. The haversine filter below removes those points.
            val localMatchArea = GeoBox.containing(GeoPolygon(circle).vertices)
                ?.let(controller.boundingBoxConverter::toDomain)
            loadCategories(
                box = localMatchArea,
                categories = request.filter
            ).map(poiConverter::toDomain)
        }
        val centerArea = request.centerArea
        val center = centerArea.coordinate
        return pois
            .asSequence()
            .map { it.header }
            .filter { it.coordinate.haversineDistanceTo(center) < centerArea.radius }
            .sortedBy { it.coordinate.haversineDistanceTo(center) }
            .toList()
    }

    /**
     * All three kind lists are converted with categoriesConverter. Each list becomes its own SQL
     * fragment, and the fragments must all hold for a row to be returned.
     */
    suspend fun filterByBox(
        categories: List<Poi.Kind>,
        brands: List<Poi.Kind>,
        amenities: List<Poi.Kind>,
        box: BoundingBox
    ): List<Poi.Header> {
        val c = categoriesConverter.toExternal(categories)
        val b = categoriesConverter.toExternal(brands)
        val a = categoriesConverter.toExternal(amenities)
        val localPoiDao = (localPoiRepository as LocalPoiRepositoryImpl).localPoiDao
        val categoryCondition = localPoiDao.categoryCondition(c)
        val brandCondition = localPoiDao.categoryCondition(b)
        // Amenity conditions are ANDed and wrapped, so two amenities give "(cond1 AND cond2) AND",
        // which chains onto the box condition. With no amenities the fragment is empty.
        val amenityCondition = a.joinToString(" AND ") { localPoiDao.amenityCondition(it) }
            .takeUnless { it.isBlank() }
            ?.let { "($it) AND" }
            .orEmpty()
        val boxCondition = LocalPoiDao.boundingBoxCondition(box)
        // Fragments are joined only by spaces, so each one must bring its own connector, as the
        // amenity fragment does. Only the columns needed for headers are selected.
        val query = "SELECT DISTINCT local_poi.id, local_poi.title, local_poi.x, local_poi.y, local_poi.icon, " +
            "local_poi.price_diesel, local_poi.price_thunder, local_poi.amenities_numbers, local_poi.cat " +
            "FROM local_poi WHERE  $categoryCondition $brandCondition $amenityCondition $boxCondition"
        return localPoiDao
            .loadByParamsQuery(SimpleSQLiteQuery(query))
            .map(poiConverter::toDomain)
            .map { it.header }
    }

    /**
     * Loads all ids in a single transactional DAO call and converts each returned row.
     */
    suspend fun load(ids: List<String>): List<Poi.Detail.Full?> {
        return (localPoiRepository as LocalPoiRepositoryImpl).localPoiDao
            .loadByIdsTransaction(ids)
            .map(poiConverter::toDomain)
    }

    /**
     * Returns rows whose keyword matches any requested kind inside the box. A null box, or kinds
     * that map to no keyword, return an empty list without running a query.
     */
    suspend fun loadCategories(
        box: BoundingBox?,
        categories: List<Poi.Kind>,
    ): List<LocalPoiEntity> {
        if (box == null) return emptyList()
        // Min and max normalize the corners, so a box with its corners swapped still gives south ≤
        // north and west ≤ east. For example, latitudes 45 and 40 give south 40 and north 45.
        val southLatitude = box.southWest.latitude.degrees.coerceAtMost(box.northEast.latitude.degrees)
        val northLatitude = box.southWest.latitude.degrees.coerceAtLeast(box.northEast.latitude.degrees)
        val westLongitude = box.southWest.longitude.degrees.coerceAtMost(box.northEast.longitude.degrees)
        val eastLongitude = box.southWest.longitude.degrees.coerceAtLeast(box.northEast.longitude.degrees)
        val category = categories
            .map { kind ->
                when (kind) {
                    // FAVORITES and unlisted kinds map to an empty string, which is filtered out
                    // below, so they add no condition.
                    Poi.Kind.Category.FAVORITES -> ""
                    Poi.Kind.Category.WEIGH_STATION -> "weigh_station"
                    Poi.Kind.Category.TRUCK_STOP -> "truck_stop"
                    Poi.Kind.Category.REST_AREA -> "rest_area"
                    Poi.Kind.Category.PARKING -> "parking"
                    Poi.Kind.Category.FUEL_STATION -> "gas"
                    Poi.Kind.Category.CAT_SCALE -> "cat_scale"
                    Poi.Kind.Category.TRUCK_MAINTENANCE -> "maintenance"
                    Poi.Kind.Category.TRUCK_WASHES -> "truck_wash"
                    else -> ""
                }
            }
        // The same kinds are mapped again against the brands. Category and brand keywords end up
        // in one list, so a row matching any keyword qualifies.
        val brand = categories
            .map { kind ->
                when (kind) {
                    Poi.Kind.Brand.KWIK_TRIP -> "kwik"
                    Poi.Kind.Brand.LOVES -> "loves"
                    Poi.Kind.Brand.PILOT_FLYING_J -> "pilot"
                    Poi.Kind.Brand.WALMARTS -> "walmart"
                    Poi.Kind.Brand.TA_PETRO -> "ta"
                    Poi.Kind.Brand.AMBEST -> "ambest"
                    Poi.Kind.Brand.MARATHON -> "marathon"
                    else -> ""
                }
            }
        val poiCategories = (category + brand)
            .filterNot { it.isBlank() }
        if (poiCategories.isEmpty()) return emptyList()
        val localPoiDao = (localPoiRepository as LocalPoiRepositoryImpl).localPoiDao
        // With no ORDER BY, LIMIT 1000 keeps an unspecified subset in dense boxes rather than the
        // nearest rows.
        val query = """
            SELECT DISTINCT * FROM local_poi 
            WHERE ${localPoiDao.categoryCondition(poiCategories)} 
            ${LocalPoiDao.coordinatesCondition(westLongitude, eastLongitude, southLatitude, northLatitude)}
            LIMIT 1000
        """.trimIndent()
        return localPoiDao.loadByParamsQuery(SimpleSQLiteQuery(query))
    }

    /**
     * Same lookup as one, but takes the raw id string.
     */
    suspend fun load(id: String): Poi.Detail.Full? {
        val localPoiDao = (localPoiRepository as LocalPoiRepositoryImpl).localPoiDao
        return localPoiDao.loadById(id)
            .firstOrNull()
            ?.let(poiConverter::toDomain)
    }

    /**
     * Returns overviews for points of the given kinds lying in any cell. The cell conditions are
     * ORed inside parentheses so they stay grouped after the category condition.
     */
    suspend fun loadByBoxes(
        categories: List<Poi.Kind>,
        cell: List<BoundingBox>
    ): List<Poi.Overview> {
        val poiCategories = categoriesConverter.toExternal(categories)
        val localPoiDao = (localPoiRepository as LocalPoiRepositoryImpl).localPoiDao
        val query = "SELECT DISTINCT local_poi.id, local_poi.title, local_poi.x, local_poi.y, local_poi.icon, " +
            "local_poi.price_diesel, local_poi.price_thunder, local_poi.amenities_numbers, local_poi.cat " +
            "FROM local_poi WHERE  ${localPoiDao.categoryCondition(poiCategories)} " +
            "(" + cell.joinToString(" OR ") { localPoiDao.cellCondition(it) } + ")"
        return localPoiDao.loadByParamsQuery(SimpleSQLiteQuery(query))
            .map {
                // A missing position component becomes 0.0, and only Category kinds are kept. The
                // parking count comes from the amenity named "parking" and is null when that
                // amenity is absent or its number is not positive, e.g. 0 gives null.
                Poi.Overview(
                    it.id,
                    Coordinate.fromDoubles(it.position?.latitude ?: 0.0, it.position?.longitude ?: 0.0),
                    it.name.orEmpty(),
                    it.categories.orEmpty().toKinds().filterIsInstance<Poi.Kind.Category>(),
                    it.price?.diesel,
                    it.amenitiesNumbers?.firstOrNull { amenity -> amenity.name == "parking" }?.number?.takeIf { a -> a > 0 },
                    it.icon
                )
            }
    }
}
