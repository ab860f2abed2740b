/*
 * Packs many unrelated small functions into one invokable object: the classId fixed at
 * construction picks one branch of invoke, and that branch casts the two captured values first and
 * second and the call argument arg to the types it needs. Several branches run SQLite work on a
 * SQLiteConnection, inserting or reading brands, POIs, POI versions, distances and waypoints.
 * Others act as state reducers that take a view-model State and return a copy. The rest are
 * side-effect callbacks that launch coroutines, redraw map markers, set navigation options or
 * drive the app update flow. The object holds no state beyond its three constructor values, so one
 * instance can be invoked many times. Callers must pair each classId with values of the matching
 * types, because a mismatch only shows up as a ClassCastException at the first cast.
 */
package trucker.feature.chat.system

import android.app.Activity
import android.util.Log
import android.view.View

import androidx.core.graphics.drawable.toBitmap
import androidx.core.viewtree.logD
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.room.util.getLastInsertedRowId
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.transition.ViewGroupUtils

import coil.size.Dimension
import coil.util.toDateTime

import com.facebook.ProfileCache
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.internal.zzx
import com.google.android.play.core.appupdate.zzg
import com.google.android.play.core.appupdate.zzm
import com.google.android.play.core.appupdate.zzr
import com.google.android.play.core.review.ReviewException
import com.google.common.math.LongMath
import com.google.common.net.InetAddresses
import com.here.sdk.navigation.ManeuverNotificationOptions
import com.here.sdk.routing.RoutingError

import kotlinx.coroutines.launch

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.maps.model.CenterArea
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.HazMat
import trucker.common.maps.presentation.GoogleMarkerState
import trucker.common.maps.system.GoogleMapFragment
import trucker.common.photo.upload.model.PhotoUploadResponse
import trucker.common.place.data.db.LocalBrandDao_Impl
import trucker.common.place.data.db.LocalBrandEntity
import trucker.common.place.data.db.LocalPoiDao_Impl
import trucker.common.place.data.db.LocalPoiEntity
import trucker.common.place.data.db.LocalPoiLastVersionDao_Impl
import trucker.common.place.data.db.LocalPoiLastVersionEntity
import trucker.common.place.data.db.OpeningHoursEntity
import trucker.common.place.data.db.PositionEntity
import trucker.common.place.data.db.PriceEntity
import trucker.common.place.model.Poi
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.profile.model.Profile
import trucker.common.room.data.entity.Distance
import trucker.common.room.data.entity.DistanceDao_Impl
import trucker.common.room.data.entity.WaypointDao_Impl
import trucker.common.unit.model.UnitSystem
import trucker.common.unit.presentation.DistanceState
import trucker.common.unit.presentation.DurationState
import trucker.common.waypoint.model.Waypoint
import trucker.feature.chat.presentation.ChatViewModel
import trucker.feature.force.update.device.UpdateControllerImpl
import trucker.feature.heads.up.dashboard.model.Orientation
import trucker.feature.heads.up.dashboard.presentation.DashboardViewModel
import trucker.feature.inapp.notifications.model.InAppNotification
import trucker.feature.inapp.notifications.presentation.InAppNotificationsViewModel
import trucker.feature.job.intent.model.JobIntentModel
import trucker.feature.job.intent.presentation.JobIntentProfileViewModel
import trucker.feature.poi.reviews.model.PoiReview
import trucker.feature.poi.reviews.presentation.PoiReviewCreateViewModel
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel
import trucker.feature.route.definition.system.WaypointListAdapter
import trucker.feature.truckspec.presentation.HazMatViewModel
import trucker.feature.voice.device.VoiceAssistantImpl
import trucker.library.activity.device.ActivityEvent
import trucker.library.text.model.Text

// One function object shared by several call sites; classId selects which body runs.
class ChatAdapterLambda0(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * Builds the dashboard reducer (branch 13), with the distance state as first and the duration
     * state as second; the model argument is not stored.
     */
    constructor(
        state: DistanceState,
        model: DashboardViewModel,
        duration: DurationState,
    ) : this(13, state, duration)

    /**
     * The unchecked casts are needed because first, second and arg are typed Any?; each branch
     * trusts its caller to pass the right types, and any classId not listed below falls through to
     * the final view-lookup branch.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(arg: Any?): Any? {
        // Each branch's last expression is the result; branches that exist only for side effects
        // end in Unit so the function still returns a value.
        return when (classId) {
            // Message-row delete action: takes the view model from the adapter and the id from the
            // row.
            0 -> {
                val adapter = first as ChatAdapter
                val message = second as ChatViewModel.State.Row.Message
                val viewModel = adapter.viewModel
                // The id is read before the launch, so the coroutine uses the value as it was when
                // the row was acted on.
                val id = message.id
                // Deletion runs asynchronously in viewModelScope; invoke returns Unit at once
                // without waiting, and the job is cancelled with the view model.
                viewModel.viewModelScope.launch {
                    viewModel.deleteMessage(id)
                }
                Unit
            }
            // Passes both the captured RoutingError and the one arriving as arg to the repository;
            // the callback returns nothing.
            1 -> {
                (first as GuidanceRepositoryImpl).abortReturnToRoute(second as RoutingError, arg as RoutingError)
                Unit
            }
            // Map-ready callback: arg is the GoogleMap, first is the marker list and second the
            // fragment that supplies a Context for loading icons.
            2 -> {
                val markers = first as List<GoogleMarkerState>
                val fragment = second as GoogleMapFragment
                val map = arg as GoogleMap
                // Clearing first makes each call a full redraw, so markers from a previous marker
                // list never pile up on the map.
                map.clear()
                val context = fragment.requireContext()
                val markerOptions = ArrayList<MarkerOptions>()
                for (state in markers) {
                    // A marker whose icon resource gives no drawable is dropped rather than
                    // failing the whole redraw.
                    val drawable = context.getDrawable(state.icon)
                    val options: MarkerOptions? = if (drawable != null) {
                        val bitmap = drawable.toBitmap()
                        val marker = MarkerOptions()
                        val coordinate = state.coordinate
                        val latitude = coordinate.latitude
                        val longitude = coordinate.longitude
                        // The LatLng built from the state's coordinate is assigned to the options
                        // field zza.
                        marker.zza = LatLng(latitude, longitude)
                        // The drawable's bitmap is run through LongMath.fromBitmap and stored in
                        // zzd.
                        marker.zzd = LongMath.fromBitmap(bitmap)
                        marker
                    } else {
                        null
                    }
                    if (options != null) {
                        markerOptions.add(options)
                    }
                }
                // All options are built before any marker is added, so a failure while converting
                // an icon leaves the map cleared but with no partial set of markers.
                for (options in markerOptions) {
                    map.addMarker(options)
                }
                Unit
            }
            // Bulk upsert of brands that returns one row id per input element, keeping the input
            // positions.
            3 -> {
                val dao = first as LocalBrandDao_Impl
                val brands = second as List<LocalBrandEntity?>?
                val connection = arg as SQLiteConnection
                val insertAdapter = dao.__insertAdapterOfLocalBrandEntity
                // A null list yields an empty id list and no statement is prepared.
                if (brands == null) {
                    emptyList<Long>()
                } else {
                    buildList<Long> {
                        // One prepared statement is reused for every row; use closes it even if a
                        // bind or step throws.
                        connection.prepare("INSERT OR REPLACE INTO `local_brand` (`id`,`image_id`,`image_md5`,`image_base64`) VALUES (?,?,?,?)").use { statement ->
                            for (brand in brands) {
                                if (brand != null) {
                                    insertAdapter.bind(statement, brand)
                                    statement.step()
                                    // reset is needed before binding the next brand, because a
                                    // stepped statement cannot be re-executed without it.
                                    statement.reset()
                                    // Records the row id of the row just written, read right after
                                    // this row's step so each id matches its own brand.
                                    add(getLastInsertedRowId(connection))
                                } else {
                                    // A null entry adds -1 in its slot, so the result stays
                                    // aligned with the input; for example [a, null, b] gives [idA,
                                    // -1, idB].
                                    add(-1L)
                                }
                            }
                        }
                    }
                }
            }
            // Reads brands for a list of ids using a caller-supplied SQL text; the SQL must hold
            // exactly one placeholder per id.
            4 -> {
                val sql = first as String
                val ids = second as List<String>
                val connection = arg as SQLiteConnection
                val statement: SQLiteStatement = connection.prepare(sql)
                try {
                    // SQLite placeholders are 1-based, so the ids [x, y] bind to positions 1 and
                    // 2.
                    var index = 1
                    for (id in ids) {
                        statement.bindText(index, id)
                        index++
                    }
                    // Column positions are looked up by name once, before the row loop, and a
                    // missing column throws rather than yielding bad data.
                    val idIndex = Dimension.getColumnIndexOrThrow(statement, "id")
                    val imageIdIndex = Dimension.getColumnIndexOrThrow(statement, "image_id")
                    val imageMd5Index = Dimension.getColumnIndexOrThrow(statement, "image_md5")
                    val imageBase64Index = Dimension.getColumnIndexOrThrow(statement, "image_base64")
                    val brands = ArrayList<LocalBrandEntity>()
                    while (statement.step()) {
                        // id is read as always present, while the three image columns keep SQL
                        // NULL as Kotlin null.
                        val id = statement.getText(idIndex)
                        val imageId = if (statement.isNull(imageIdIndex)) null else statement.getText(imageIdIndex)
                        val imageMd5 = if (statement.isNull(imageMd5Index)) null else statement.getText(imageMd5Index)
                        val imageBase64 = if (statement.isNull(imageBase64Index)) null else statement.getText(imageBase64Index)
                        brands.add(LocalBrandEntity(id, imageId, imageMd5, imageBase64))
                    }
                    brands
                } finally {
                    // The statement is closed on both success and failure, and the brand list
                    // built so far is the result only on success.
                    statement.close()
                }
            }
            // Runs a caller-built query and returns the first column of its first row as a Long.
            5 -> {
                val sql = first as String
                val query = second as ProfileCache
                val connection = arg as SQLiteConnection
                val statement: SQLiteStatement = connection.prepare(sql)
                try {
                    (query.sharedPreferences as (SQLiteStatement) -> Unit).invoke(statement)
                    // A query that returns no rows yields 0 instead of throwing.
                    if (statement.step()) statement.getLong(0) else 0L
                } finally {
                    statement.close()
                }
            }
            // Loads the POI with the given id, mapping each row into a LocalPoiEntity; the result
            // is an empty list when the id is unknown.
            6 -> {
                val poiId = first as String
                val dao = second as LocalPoiDao_Impl
                val connection = arg as SQLiteConnection
                val statement: SQLiteStatement = connection.prepare("SELECT * FROM local_poi WHERE local_poi.id = ?")
                try {
                    statement.bindText(1, poiId)
                    val idIndex = Dimension.getColumnIndexOrThrow(statement, "id")
                    val titleIndex = Dimension.getColumnIndexOrThrow(statement, "title")
                    val categoriesIndex = Dimension.getColumnIndexOrThrow(statement, "cat")
                    val streetIndex = Dimension.getColumnIndexOrThrow(statement, "street")
                    val cityIndex = Dimension.getColumnIndexOrThrow(statement, "city")
                    val zipIndex = Dimension.getColumnIndexOrThrow(statement, "zip")
                    val stateIndex = Dimension.getColumnIndexOrThrow(statement, "state")
                    val highwayIndex = Dimension.getColumnIndexOrThrow(statement, "highway")
                    val phoneIndex = Dimension.getColumnIndexOrThrow(statement, "phone")
                    val urlIndex = Dimension.getColumnIndexOrThrow(statement, "url")
                    val iconIndex = Dimension.getColumnIndexOrThrow(statement, "icon")
                    val shopsIndex = Dimension.getColumnIndexOrThrow(statement, "shops")
                    val paymentMethodsIndex = Dimension.getColumnIndexOrThrow(statement, "payment_methods")
                    val restaurantsIndex = Dimension.getColumnIndexOrThrow(statement, "restaurants")
                    val amenitiesNamedIndex = Dimension.getColumnIndexOrThrow(statement, "amenities_named")
                    val amenitiesOtherIndex = Dimension.getColumnIndexOrThrow(statement, "amenities_other")
                    val amenitiesNumbersIndex = Dimension.getColumnIndexOrThrow(statement, "amenities_numbers")
                    val yIndex = Dimension.getColumnIndexOrThrow(statement, "y")
                    val xIndex = Dimension.getColumnIndexOrThrow(statement, "x")
                    val openingTextIndex = Dimension.getColumnIndexOrThrow(statement, "text")
                    val structuredIndex = Dimension.getColumnIndexOrThrow(statement, "structured")
                    val priceDieselIndex = Dimension.getColumnIndexOrThrow(statement, "price_diesel")
                    val priceDefIndex = Dimension.getColumnIndexOrThrow(statement, "price_def")
                    val priceThunderIndex = Dimension.getColumnIndexOrThrow(statement, "price_thunder")
                    val priceDateIndex = Dimension.getColumnIndexOrThrow(statement, "price_date")
                    // A list is returned rather than a single entity, so the caller decides what
                    // to do with zero rows.
                    val pois = ArrayList<LocalPoiEntity>()
                    while (statement.step()) {
                        val id = statement.getText(idIndex)
                        val title = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
                        val categoriesText = if (statement.isNull(categoriesIndex)) null else statement.getText(categoriesIndex)
                        // List-valued columns are stored as text and rebuilt through the DAO's
                        // list converter, which receives null when the column is NULL.
                        val listConverter = dao.__listStringConverter
                        val categories = listConverter.restoreList(categoriesText)
                        val street = if (statement.isNull(streetIndex)) null else statement.getText(streetIndex)
                        val city = if (statement.isNull(cityIndex)) null else statement.getText(cityIndex)
                        val zip = if (statement.isNull(zipIndex)) null else statement.getText(zipIndex)
                        val state = if (statement.isNull(stateIndex)) null else statement.getText(stateIndex)
                        val highway = if (statement.isNull(highwayIndex)) null else statement.getText(highwayIndex)
                        val phone = if (statement.isNull(phoneIndex)) null else statement.getText(phoneIndex)
                        val url = if (statement.isNull(urlIndex)) null else statement.getText(urlIndex)
                        val icon = if (statement.isNull(iconIndex)) null else statement.getText(iconIndex)
                        val shops = listConverter.restoreList(
                            if (statement.isNull(shopsIndex)) null else statement.getText(shopsIndex)
                        )
                        val paymentMethods = listConverter.restoreList(
                            if (statement.isNull(paymentMethodsIndex)) null else statement.getText(paymentMethodsIndex)
                        )
                        val restaurantsText = if (statement.isNull(restaurantsIndex)) null else statement.getText(restaurantsIndex)
                        val restaurants = listConverter.restoreList(restaurantsText)
                        val amenitiesNamedText = if (statement.isNull(amenitiesNamedIndex)) null else statement.getText(amenitiesNamedIndex)
                        val amenitiesNamed = listConverter.restoreList(amenitiesNamedText)
                        val amenitiesOtherText = if (statement.isNull(amenitiesOtherIndex)) null else statement.getText(amenitiesOtherIndex)
                        val amenitiesOther = listConverter.restoreList(amenitiesOtherText)
                        val amenitiesNumbersText = if (statement.isNull(amenitiesNumbersIndex)) null else statement.getText(amenitiesNumbersIndex)
                        // amenities_numbers uses its own converter, separate from the plain string
                        // lists.
                        val amenitiesNumbers = dao.__amenitiesNumberEntityConverter.restoreList(amenitiesNumbersText)
                        // The embedded position is null only when both y and x are NULL; if only
                        // one is set, the entity is still built from both columns.
                        val position: PositionEntity? = if (statement.isNull(yIndex) && statement.isNull(xIndex)) {
                            null
                        } else {
                            val y = statement.getDouble(yIndex)
                            val x = statement.getDouble(xIndex)
                            PositionEntity(y, x)
                        }
                        // Opening hours become null only when both the text and the structured
                        // columns are NULL; otherwise each part keeps its own nullability.
                        val openingHours: OpeningHoursEntity? = if (statement.isNull(openingTextIndex) && statement.isNull(structuredIndex)) {
                            null
                        } else {
                            val text = if (statement.isNull(openingTextIndex)) null else statement.getText(openingTextIndex)
                            val structuredText = if (statement.isNull(structuredIndex)) null else statement.getText(structuredIndex)
                            // The structured part is text decoded by the DAO's structured
                            // converter.
                            val structured = dao.__structuredEntityConverter.restoreList(structuredText)
                            OpeningHoursEntity(text, structured)
                        }
                        // The price object is dropped only when all four price columns are NULL;
                        // any one present builds a PriceEntity.
                        val price: PriceEntity? = if (statement.isNull(priceDieselIndex) && (statement.isNull(priceDefIndex) &&
                                (statement.isNull(priceThunderIndex) && statement.isNull(priceDateIndex)))
                        ) {
                            null
                        } else {
                            val diesel = statement.getDouble(priceDieselIndex)
                            val def = statement.getDouble(priceDefIndex)
                            val thunder = statement.getDouble(priceThunderIndex)
                            // Of the price fields, only the date keeps NULL as null; the three
                            // numeric prices are read as doubles.
                            val date = if (statement.isNull(priceDateIndex)) null else statement.getText(priceDateIndex)
                            PriceEntity(diesel, def, thunder, date)
                        }
                        // The constructor argument order differs from the column order (position
                        // and opening hours are interleaved), so it must match the LocalPoiEntity
                        // signature when columns change.
                        pois.add(
                            LocalPoiEntity(
                                id, title, position, categories, street, city, zip, state, highway, openingHours, phone,
                                url, price, icon, shops, paymentMethods, restaurants, amenitiesNamed, amenitiesOther,
                                amenitiesNumbers
                            )
                        )
                    }
                    pois
                } finally {
                    statement.close()
                }
            }
            // Area filter predicate: true when the header's coordinate lies within the area's
            // radius of the captured coordinate.
            7 -> {
                val coordinate = first as Coordinate
                val area = second as CenterArea
                val header = arg as Poi.Header
                // The haversine distance is truncated to Int before the strict comparison, so
                // 149.9 against radius 150 passes (149 < 150) while exactly 150.0 does not.
                header.coordinate.haversineDistanceTo(coordinate).toInt() < area.radius
            }
            // Inserts one POI version record and returns whatever row id the insert adapter
            // reports.
            8 -> {
                val dao = first as LocalPoiLastVersionDao_Impl
                val entity = second as LocalPoiLastVersionEntity
                val connection = arg as SQLiteConnection
                dao.__insertAdapterOfLocalPoiLastVersionEntity.insertAndReturnId(connection, entity)
            }
            // Inserts one distance record through the DAO's insert adapter; no id is returned.
            9 -> {
                val dao = first as DistanceDao_Impl
                val distance = second as Distance
                val connection = arg as SQLiteConnection
                dao.__insertAdapterOfDistance.insert(connection, distance)
                Unit
            }
            // Reads every distance record whose dateTime falls within the inclusive range from
            // first to second.
            10 -> {
                val from = first as ZonedDateTime
                val to = second as ZonedDateTime
                val connection = arg as SQLiteConnection
                // Wrapping both the column and the parameters in datetime() makes SQLite compare
                // normalised date-times instead of raw strings.
                val statement: SQLiteStatement = connection.prepare("\n        SELECT * FROM distances\n        WHERE datetime(dateTime)\n        BETWEEN datetime(?) AND datetime(?)\n    ")
                try {
                    // Both bounds are written as ISO offset date-time text, which is the form the
                    // datetime() calls above are given to parse.
                    val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
                    statement.bindText(1, from.format(formatter))
                    statement.bindText(2, to.format(formatter))
                    val idIndex = Dimension.getColumnIndexOrThrow(statement, "id")
                    val userIdIndex = Dimension.getColumnIndexOrThrow(statement, "userId")
                    val distanceIndex = Dimension.getColumnIndexOrThrow(statement, "distance")
                    val dateTimeIndex = Dimension.getColumnIndexOrThrow(statement, "dateTime")
                    val timestampIndex = Dimension.getColumnIndexOrThrow(statement, "timestamp")
                    val distances = ArrayList<Distance>()
                    while (statement.step()) {
                        // id may be NULL in a row and becomes null, while userId, dateTime and
                        // timestamp are read as always present.
                        val id = if (statement.isNull(idIndex)) null else statement.getLong(idIndex)
                        val userId = statement.getText(userIdIndex)
                        // distance is stored as a 64-bit integer and narrowed with toInt, so
                        // values beyond the Int range wrap.
                        val distance = statement.getLong(distanceIndex).toInt()
                        // The stored dateTime text is turned back into a date-time value by
                        // toDateTime before it is placed in the record.
                        val dateTime = toDateTime(statement.getText(dateTimeIndex))
                        val timestamp = statement.getText(timestampIndex)
                        distances.add(Distance(id, userId, distance, dateTime, timestamp))
                    }
                    distances
                } finally {
                    statement.close()
                }
            }
            // Bulk upsert of waypoints; unlike the brand insert, it returns nothing and skips null
            // entries instead of marking them.
            11 -> {
                val dao = first as WaypointDao_Impl
                val waypoints = second as List<Waypoint?>?
                val connection = arg as SQLiteConnection
                val insertAdapter = dao.__insertAdapterOfWaypoint
                // A null list means no statement is prepared and nothing is written.
                if (waypoints != null) {
                    connection.prepare("INSERT OR REPLACE INTO `waypoints` (`id`,`type`,`title`,`vicinity`,`origin`,`latitude`,`longitude`,`street`,`houseNumber`,`city`,`postalCode`,`statename`,`statecode`,`countryname`,`countrycode`,`entrance_latitude`,`entrance_longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)").use { statement ->
                        for (waypoint in waypoints) {
                            if (waypoint != null) {
                                insertAdapter.bind(statement, waypoint)
                                statement.step()
                                // reset readies the shared statement for the next waypoint's bind;
                                // use closes it after the loop or on an exception.
                                statement.reset()
                            }
                        }
                    }
                }
                Unit
            }
            // Success callback for an update-info request made on activity resume; arg is the
            // AppUpdateInfo just received.
            12 -> {
                val controller = first as UpdateControllerImpl
                val resume = second as ActivityEvent.ActivityResume
                val info = arg as AppUpdateInfo
                logD(controller, "activity resume update on success")
                val appUpdateManager: zzg = controller.appUpdateManager
                // When info.zzd equals 11, the update is finished through the manager's service
                // object instead of starting a flow.
                if (info.zzd == 11) {
                    val updateService: zzr = appUpdateManager.zza
                    val packageName = appUpdateManager.zzc.packageName
                    val serviceConnection: zzx? = updateService.zza
                    // With no service connection, an error is logged when the PlayCore tag allows
                    // it, and a failed task carrying ReviewException(-9) is created.
                    if (serviceConnection == null) {
                        val logger = zzr.zzb
                        val args = arrayOf<Any?>(-9)
                        if (Log.isLoggable("PlayCore", 6)) {
                            InetAddresses.Scope.zzf(logger.scope, "onError(%d)", args)
                        }
                        Tasks.forException<Void>(ReviewException(-9))
                    } else {
                        // Otherwise, a completion source is made, one zzm request wrapping the
                        // package name is built, a second zzm wraps it for the connection, and the
                        // result is posted to the handler from zzc().
                        zzr.zzb.zzd("completeUpdate(%s)", packageName)
                        val source = TaskCompletionSource<Void>()
                        val completeRequest = zzm(updateService, source, source, packageName, 1)
                        val postedRequest = zzm(serviceConnection, source, source, completeRequest, 2)
                        serviceConnection.zzc().post(postedRequest)
                        source.task
                    }
                } else if (info.zzc == 3) {
                    // The activity reference may already be cleared; in that case the callback
                    // logs and returns Unit without starting anything.
                    val activity = resume.activity.get() as Activity?
                    if (activity == null) {
                        logD(controller, "activity resume is null")
                    }
                    if (activity == null) {
                        return Unit
                    }
                    // Only the Immediate and Flexible update kinds start a flow, mapped to 1 and
                    // 0; any other value, including null, returns without acting.
                    val updateType = when (controller.appUpdate.value as UpdateControllerImpl.AppUpdate?) {
                        is UpdateControllerImpl.AppUpdate.Immediate -> 1
                        is UpdateControllerImpl.AppUpdate.Flexible -> 0
                        else -> return Unit
                    }
                    // The options are built from the chosen update type with the second flag
                    // false, then used to launch the flow for this info and activity.
                    val options = com.google.android.play.core.appupdate.zzx(updateType, false)
                    zzg.startUpdateFlowForResult(info, activity, options)
                    logD(controller, "activity resume start update flow")
                }
                Unit
            }
            // Dashboard reducer that turns the distance and duration states into display text,
            // leaving orientation unchanged.
            13 -> {
                val distance = first as DistanceState
                val duration = second as DurationState
                val state = arg as DashboardViewModel.State
                val distanceText = Text.Chars(distance.number)
                val unit = distance.unit
                val days = duration.days
                val minutes = duration.minutes
                val hours = duration.hours
                // The duration text joins only the parts that are present: with days null, hours
                // "3" and minutes "20" it is "3 20", and minutes alone goes through Text.invoke.
                val durationText = if (days == null && hours == null) {
                    Text.invoke(minutes)
                } else if (days == null && hours != null) {
                    Text.Chars("$hours $minutes")
                } else if (days != null && hours == null) {
                    Text.Chars("$days $minutes")
                } else {
                    // When both days and hours are present, minutes are left out of this text; for
                    // example days "1", hours "4" and minutes "30" give "1 4".
                    Text.Chars(days + " " + hours)
                }
                // With days and hours shown, the minutes go into a separate field.
                val remainingMinutes = if (days != null && hours != null) minutes else null
                // Copies the state with the new distance, unit and duration fields; orientation is
                // passed through from the current state.
                state.copy(distanceText, unit, state.orientation, durationText, remainingMinutes)
            }
            // Orientation reducer: only second and arg are used, and the result replaces just the
            // orientation text.
            14 -> {
                val orientation = second as Orientation
                val state = arg as DashboardViewModel.State
                // The mapping follows the enum's declaration order, so reordering Orientation
                // entries changes the letters shown; for example ordinal 5 gives "NE".
                val direction = when (orientation.ordinal) {
                    0 -> "N"
                    1 -> "S"
                    2 -> "W"
                    3 -> "E"
                    4 -> "NW"
                    5 -> "NE"
                    6 -> "SW"
                    7 -> "SE"
                    else -> throw NoWhenBranchMatchedException()
                }
                state.copy(orientation = direction)
            }
            // Maps the incoming notification to the view state it should show.
            15 -> {
                val model = first as InAppNotificationsViewModel
                val notification = second as InAppNotification
                when (notification) {
                    is InAppNotification.JobOffer -> {
                        val text = Text.Chars(notification.text)
                        // A job offer carries its text and the original notification into the
                        // job-offer state.
                        InAppNotificationsViewModel.State.JopOfferState(text, notification)
                    }
                    is InAppNotification.ProfileReminder -> {
                        val text = Text.Chars(notification.text)
                        // isSignedIn is the negation of the Boolean that ViewGroupUtils.invoke
                        // returns for model.isUserUidNull.
                        val isSignedIn = !(ViewGroupUtils.invoke(model.isUserUidNull) as Boolean)
                        InAppNotificationsViewModel.State.ProfileReminderState(text, isSignedIn, notification)
                    }
                    InAppNotification.None, InAppNotification.Busy -> {
                        // None and Busy both hide the notification, and wasShown records whether
                        // the last state was visible, so a hide after a hide is reported as false.
                        val wasShown = model.last() !is InAppNotificationsViewModel.State.HiddenState
                        InAppNotificationsViewModel.State.HiddenState(wasShown)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // Profile reducer: licenses and experience come from the profile, and the texts come
            // from the model.
            16 -> {
                val profile = first as Profile
                val model = second as JobIntentModel?
                val state = arg as JobIntentProfileViewModel.State
                val licenses = profile.licenses.licenses
                val experience = profile.experience.experience
                // A null model, or any null text in it, becomes an empty string, so the state
                // never receives null text.
                val title = model?.profileTitle ?: ""
                val subtitle = model?.profileSubtitle ?: ""
                val description = model?.profileDescription ?: ""
                state.copy(
                    title = title,
                    subtitle = subtitle,
                    description = description,
                    licenses = licenses,
                    experience = experience,
                )
            }
            // Builds the initial review-editing state from a stored review.
            17 -> {
                val model = first as PoiReviewCreateViewModel
                val review = second as PoiReview
                val rating = review.rating
                val initialRating = model.initialRating
                // A non-zero initialRating takes priority over the stored rating: initialRating 3
                // with rating 5 shows 3 stars, while initialRating 0 shows the review's own 5.
                val stars = model.toStars(if (initialRating == 0) rating else initialRating)
                val text = review.text
                // Each stored photo path becomes a Done photo whose index is its position in the
                // review's list.
                val donePhotos = review.photos.mapIndexed { index, path ->
                    PoiReviewCreateViewModel.State.Photo.Done(index, path)
                }
                val photos = PoiReviewCreateViewModel.addOtherStatePhotos(donePhotos)
                // ratingChanged compares the review's rating with initialRating, so initialRating
                // 0 with rating 4 counts as changed, while 4 with 4 does not.
                val ratingChanged = model.initialRating != rating
                PoiReviewCreateViewModel.State(text, stars, photos, ratingChanged)
            }
            // Upload-progress reducer that rebuilds the photo list from the current upload
            // responses.
            18 -> {
                val model = first as PoiReviewCreateViewModel
                val responses = second as List<PhotoUploadResponse>
                val state = arg as PoiReviewCreateViewModel.State
                val initPhotosFromFirestore = model.initPhotosFromFirestore
                val uploadedPhotos = responses.mapIndexed { uploadIndex, response ->
                    val index = initPhotosFromFirestore.size + uploadIndex
                    when (response) {
                        is PhotoUploadResponse.Done -> {
                            val path = response.path
                            if (path != null) {
                                PoiReviewCreateViewModel.State.Photo.Done(index, path)
                            } else {
                                // A Done response with no path is shown as an error at its offset
                                // index.
                                PoiReviewCreateViewModel.State.Photo.Error(index)
                            }
                        }
                        is PhotoUploadResponse.Progress ->
                            PoiReviewCreateViewModel.State.Photo.Progress(index, response.progress)
                        is PhotoUploadResponse.Error -> PoiReviewCreateViewModel.State.Photo.Error(index)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                // The list is rebuilt from the loaded photos followed by the uploads on each call,
                // so earlier upload states are replaced, not appended.
                state.copy(
                    photos = PoiReviewCreateViewModel.addOtherStatePhotos(initPhotosFromFirestore + uploadedPhotos)
                )
            }
            // Truck-entrance action for one route row; the row's index tells the view model which
            // waypoint to refine.
            19 -> {
                val adapter = first as WaypointListAdapter
                val item = second as RouteDefinitionViewModel.State.Row.Item
                val viewModel = adapter.viewModel
                val index = item.index
                // A row with no entrance asks for a new one and a row with one asks to select it;
                // any other state makes the action do nothing.
                val entrance: RefinementSource.TruckEntrance = when (val truckEntrance = item.truckEntrance) {
                    is RouteDefinitionViewModel.State.TruckEntranceState.Absent ->
                        RefinementSource.AddTruckEntrance(index, truckEntrance.waypoint)
                    is RouteDefinitionViewModel.State.TruckEntranceState.Subsist ->
                        RefinementSource.SelectTruckEntrance(index, truckEntrance.waypoint)
                    else -> return Unit
                }
                // The refinement runs in viewModelScope, so the click returns at once and the work
                // stops if the view model is cleared.
                viewModel.viewModelScope.launch {
                    viewModel.refineTruckEntrance(entrance)
                }
                Unit
            }
            // Builds the hazardous-material list with one row for every HazMat entry, in
            // declaration order.
            20 -> {
                val model = first as HazMatViewModel
                val selected = second as Set<*>?
                val hazMats = HazMat.entries.map { hazMat ->
                    val label = model.hazMatFormat.format(hazMat)
                    // A null selection set means no entry is marked as selected.
                    val isSelected = selected != null && selected.contains(hazMat)
                    HazMatViewModel.State.HazMatState(hazMat, label, isSelected)
                }
                HazMatViewModel.State(hazMats)
            }
            // Copies the app's unit system into the navigation options; first is not used.
            21 -> {
                val unitSystem = second as UnitSystem
                val options = arg as ManeuverNotificationOptions
                // The mapping relies on UnitSystem's declaration order, with ordinal 0 as US
                // imperial and 1 as metric, so reordering the enum swaps them.
                val hereUnitSystem = when (unitSystem.ordinal) {
                    0 -> com.here.sdk.core.UnitSystem.IMPERIAL_US
                    1 -> com.here.sdk.core.UnitSystem.METRIC
                    else -> throw NoWhenBranchMatchedException()
                }
                // The options object passed in is changed in place, and the callback returns Unit.
                options.unitSystem = hereUnitSystem
                Unit
            }
            else -> {
                // Resolves each view id against the fragment's view and returns the results in the
                // same order as the ids.
                val viewIds = first as IntArray
                val fragment = second as Fragment
                // The fragment must have a view when this runs, because a null view throws at the
                // non-null assertion; an id not found in the view yields null in its slot.
                viewIds.map { viewId -> fragment.view!!.findViewById<View>(viewId) }
            }
        }
    }
}
