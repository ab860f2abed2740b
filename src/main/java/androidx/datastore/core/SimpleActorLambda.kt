/*
 * Packs thirteen unrelated callback bodies into one Function1, so a single class can stand in for
 * each of them. The creator picks a body by classId and supplies up to three captured values;
 * invoke casts them back and runs that body against its one argument. The bodies do several jobs:
 * shut down a message channel, register saved-state and lifecycle observers, record heartbeat
 * dates in preferences, map SQLite rows into place entities, and build new UI states for search,
 * job-intent, refinement and truck screens. Instances share no state, though several bodies change
 * the objects they were handed.
 */
package androidx.datastore.core

import androidx.compose.animation.`AnimatedContentKt$AnimatedContent$6$1$5$1$1$invoke$$inlined$onDispose$1`
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.saveable.SaveableStateRegistryWrapper
import androidx.compose.ui.layout.`LayoutNodeSubcompositionsState$$ExternalSyntheticLambda0`
import androidx.core.view.`MenuHostHelper$$ExternalSyntheticLambda0`
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.emoji2.text.MetadataRepo
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.FragmentNavigator
import androidx.sqlite.SQLiteConnection

import coil.size.Dimension

import com.facebook.`FacebookSdk$$ExternalSyntheticLambda1`
import com.facebook.ProfileCache
import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage
import com.truckersreport.hammer.R

import io.ktor.client.plugins.cache.HttpCacheKt
import io.ktor.http.`MimesKt$$ExternalSyntheticLambda0`
import io.ktor.http.cio.`HttpParserKt$$ExternalSyntheticLambda0`
import io.ktor.http.content.OutgoingContent
import io.reactivex.exceptions.Exceptions

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.channels.Channel

import trucker.common.maps.model.MapScheme
import trucker.common.maps.presentation.GoogleMarkerState
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.place.data.db.LocalPoiDao_Impl
import trucker.common.place.data.db.LocalPoiEntity
import trucker.common.place.data.db.OpeningHoursEntity
import trucker.common.place.data.db.PositionEntity
import trucker.common.place.data.db.PriceEntity
import trucker.common.place.model.SearchProgress
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.unit.model.TruckSpec
import trucker.common.unit.model.UnitSystem
import trucker.feature.guidance.search.model.RecentGuidanceSearch
import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel
import trucker.feature.job.intent.model.Answer
import trucker.feature.job.intent.model.JobIntentInteraction
import trucker.feature.job.intent.model.JobIntentModel
import trucker.feature.job.intent.model.JobIntentScreen
import trucker.feature.job.intent.model.ViewType
import trucker.feature.job.intent.presentation.JobIntentViewModel
import trucker.feature.place.refinement.presentation.PlaceRefinementViewModel
import trucker.feature.truckspec.presentation.TruckEditPresetViewModel
import trucker.feature.truckspec.presentation.TruckTypeViewModel

/**
 * Several lambda bodies sharing one class; [classId] selects the body that [invoke] runs
 * and [first], [second] and [third] hold its captured values.
 */
class SimpleActorLambda(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : Function1<Any?, Any?> {

    /**
     * Builds the heartbeat-recording body, classId 4: dateString, userAgent and key become first,
     * second and third. The storage argument is not kept, because that body reads only static
     * members of HeartBeatInfoStorage.
     */
    constructor(
        storage: HeartBeatInfoStorage,
        dateString: String,
        userAgent: String,
        key: Preferences.Key<*>,
    ) : this(4, dateString, userAgent, key)

    /**
     * A captured value or argument of the wrong class fails with ClassCastException at its as
     * cast, so whoever creates an instance must pair classId with matching values. The result is
     * Unit, null, a handle object, a list or a new state, depending on the body. Any classId
     * outside 0 to 11 falls through to the truck-type body at the end.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (classId) {
            // Runs on completion with arg as a Throwable or null.
            0 -> {
                val onComplete = first as `MimesKt$$ExternalSyntheticLambda0`
                val actor = second as MetadataRepo
                val onUndeliveredElement = third as `HttpParserKt$$ExternalSyntheticLambda0`
                val exception = arg as Throwable?
                onComplete.invoke(exception)
                // mRootNode of the MetadataRepo held in second is used as the message Channel. It
                // is closed with the same exception before draining, so later sends fail while the
                // queued remainder is handed off.
                val messageQueue = actor.mRootNode as Channel<Any?>
                messageQueue.close(exception)
                // Hand every message still queued to the undelivered-element handler.
                while (true) {
                    // Once nothing is left, getOrNull yields null and the body returns Unit. Each
                    // earlier element goes to the handler together with the exception; for
                    // example, two queued messages give two handler calls and then the return.
                    val element = messageQueue.tryReceive().getOrNull() ?: return Unit
                    onUndeliveredElement.invoke(element, exception)
                }
            }
            // Registers registry under key in the holder, removing any entry for that key from
            // savedStates first. The returned object is built with selector 1 from the holder, the
            // key and the registry.
            1 -> {
                val stateHolder = first as SaveableStateHolderImpl
                val key = second
                val registry = third as SaveableStateRegistryWrapper
                val registries = stateHolder.registries
                // A key already present in registries counts as a duplicate. The key and the
                // message parts are passed to `m$1`, and null is returned instead of a handle.
                return if (!registries.contains(key)) {
                    stateHolder.savedStates.remove(key)
                    registries[key] = registry
                    `AnimatedContentKt$AnimatedContent$6$1$5$1$1$invoke$$inlined$onDispose$1`(1, stateHolder, key, registry)
                } else {
                    `LayoutNodeSubcompositionsState$$ExternalSyntheticLambda0`.`m$1`(key, " was used multiple times ", "Key ")
                    null
                }
            }
            // An observer built from scope, effects and an empty result holder is added to
            // lifecycleOwner's lifecycle. The returned object receives the owner, the observer and
            // that same holder.
            2 -> {
                val lifecycleOwner = first as LifecycleOwner
                val scope = second as LifecycleStartStopEffectScope
                val effects = third as Function1<*, *>
                // The ObjectRef starts empty and is shared by the observer and the returned
                // object, so a value the observer stores is visible to both.
                val effectResult = Ref.ObjectRef<Any?>()
                val observer = `MenuHostHelper$$ExternalSyntheticLambda0`(scope, effectResult, effects, 1)
                lifecycleOwner.lifecycle.addObserver(observer)
                return `AnimatedContentKt$AnimatedContent$6$1$5$1$1$invoke$$inlined$onDispose$1`(2, lifecycleOwner, observer, effectResult)
            }
            // Attaches the navigator's view observer for entry to the fragment's view lifecycle;
            // arg is a LifecycleOwner or null.
            3 -> {
                val navigator = first as FragmentNavigator
                val fragment = second as Fragment
                val entry = third as NavBackStackEntry
                val owner = arg as LifecycleOwner?
                val pendingOps = navigator.pendingOps
                // A fragment whose tag matches the first component of any pending operation is
                // skipped. For example, with a pending op for tag "A", a fragment tagged "A" gets
                // no observer.
                val isPending = pendingOps.any { it.first == fragment.mTag }
                // A null owner also skips the work and still returns Unit.
                if (owner != null && !isPending) {
                    val viewLifecycleOwner = fragment.viewLifecycleOwner
                    // initialize runs before mLifecycleRegistry is read. The observer is added
                    // only when the view lifecycle is at CREATED or later, so DESTROYED and
                    // INITIALIZED are skipped.
                    viewLifecycleOwner.initialize()
                    val lifecycleRegistry = viewLifecycleOwner.mLifecycleRegistry
                    if (lifecycleRegistry.currentState >= Lifecycle.State.CREATED) {
                        lifecycleRegistry.addObserver(navigator.fragmentViewObserver.invoke(entry) as LifecycleObserver)
                    }
                }
                return Unit
            }
            // Records a heartbeat for userAgent inside a preferences edit. The stored last date
            // decides the path: the same date may only move that date between user-agent sets,
            // while a new date is counted and appended.
            4 -> {
                val dateString = first as String
                val userAgent = second as String
                val userAgentKey = third as Preferences.Key<Set<String>>
                val preferences = arg as MutablePreferences
                val countKey = HeartBeatInfoStorage.HEART_BEAT_COUNT_TAG
                val lastDateKey = HeartBeatInfoStorage.LAST_STORED_DATE
                // When the last stored date equals dateString, the count and the last date stay
                // unchanged.
                if ((Exceptions.getOrDefault(preferences, lastDateKey, "") as String) == dateString) {
                    // If the date is stored under a key with a different name, it is removed there
                    // and added to userAgentKey's set, so it moves instead of appearing twice. A
                    // null lookup or a matching name leaves preferences unchanged.
                    val storedUserAgentString = HeartBeatInfoStorage.getStoredUserAgentString(preferences, dateString)
                    if (storedUserAgentString != null && storedUserAgentString.name != userAgent) {
                        HeartBeatInfoStorage.removeStoredDate(preferences, dateString)
                        // The stored set is copied into a new HashSet before the add, so the value
                        // written back is a fresh set and not the one that was read.
                        val dates = HashSet(Exceptions.getOrDefault(preferences, userAgentKey, HashSet<String>()) as Collection<String>)
                        dates.add(dateString)
                        preferences[userAgentKey] = dates
                    }
                } else {
                    // count is the number of dates stored so far, defaulting to 0 when the count
                    // key is absent.
                    var count = Exceptions.getOrDefault(preferences, countKey, 0L) as Long
                    // The cap is 30 dates. When one more date would reach 30, for example with
                    // count 29, the oldest date is removed first, so the count drops to 28 and
                    // ends at 29 after this write.
                    if (count + 1L == 30L) {
                        // Storage is full: drop the oldest stored date.
                        val storedCount = Exceptions.getOrDefault(preferences, countKey, 0L) as Long
                        var oldestDates: Set<String> = HashSet()
                        var oldestKeyName = ""
                        var oldestDate: String? = null
                        // Every string-set entry is scanned, whatever key it sits under, for the
                        // smallest date by String comparison. The key name and set of that date
                        // are remembered.
                        for (entry in preferences.asMap().entries) {
                            val value = entry.value
                            if (value is Set<*>) {
                                val dates = value as Set<String>
                                for (date in dates) {
                                    // A date equal to the current oldest is skipped, so on a tie
                                    // the first one met is kept.
                                    if (oldestDate != null && oldestDate <= date) {
                                        continue
                                    }
                                    oldestKeyName = entry.key.name
                                    oldestDate = date
                                    oldestDates = dates
                                }
                            }
                        }
                        // The chosen date is removed from a copy of its set. The copy is written
                        // back under a string-set key rebuilt from the remembered name.
                        val remaining = HashSet(oldestDates)
                        oldestDate?.let { remaining.remove(it) }
                        preferences[stringSetPreferencesKey(oldestKeyName)] = remaining
                        // The count is derived from storedCount, read afresh, and saved before the
                        // new date is added below.
                        count = storedCount - 1L
                        preferences[countKey] = count
                    }
                    // The new date joins userAgentKey's set and the count rises by one.
                    // lastDateKey is set last, so a second call with the same date takes the first
                    // branch.
                    val dates = HashSet(Exceptions.getOrDefault(preferences, userAgentKey, HashSet<String>()) as Collection<String>)
                    dates.add(dateString)
                    preferences[userAgentKey] = dates
                    preferences[countKey] = count + 1L
                    preferences[lastDateKey] = dateString
                }
                // The body's effect lies only in the edits made to preferences.
                return null
            }
            // Passes the outgoing content, the two captured functions and the string argument to a
            // function in HttpCacheKt and returns its result unchanged.
            5 -> return HttpCacheKt.`$r8$lambda$PhzvVDWfw6MPoqBdHwfn19p6okY`(
                first as OutgoingContent,
                second as Function1<*, *>,
                third as Function1<*, *>,
                arg as String,
            )
            // Runs sql on the given connection with each id bound as text, and maps every result
            // row into a LocalPoiEntity.
            6 -> {
                val sql = first as String
                val ids = second as List<String>
                val dao = third as LocalPoiDao_Impl
                val connection = arg as SQLiteConnection
                val statement = connection.prepare(sql)
                return try {
                    // SQLite parameter indexes start at 1, so ids are bound in list order to the
                    // first, second and later placeholders.
                    var index = 1
                    for (id in ids) {
                        statement.bindText(index, id)
                        index++
                    }
                    // Every column index is looked up once by name before the loop and reused for
                    // each row, so the column order of the query does not matter.
                    val idColumn = Dimension.getColumnIndexOrThrow(statement, "id")
                    val titleColumn = Dimension.getColumnIndexOrThrow(statement, "title")
                    val catColumn = Dimension.getColumnIndexOrThrow(statement, "cat")
                    val streetColumn = Dimension.getColumnIndexOrThrow(statement, "street")
                    val cityColumn = Dimension.getColumnIndexOrThrow(statement, "city")
                    val zipColumn = Dimension.getColumnIndexOrThrow(statement, "zip")
                    val stateColumn = Dimension.getColumnIndexOrThrow(statement, "state")
                    val highwayColumn = Dimension.getColumnIndexOrThrow(statement, "highway")
                    val phoneColumn = Dimension.getColumnIndexOrThrow(statement, "phone")
                    val urlColumn = Dimension.getColumnIndexOrThrow(statement, "url")
                    val iconColumn = Dimension.getColumnIndexOrThrow(statement, "icon")
                    val shopsColumn = Dimension.getColumnIndexOrThrow(statement, "shops")
                    val paymentMethodsColumn = Dimension.getColumnIndexOrThrow(statement, "payment_methods")
                    val restaurantsColumn = Dimension.getColumnIndexOrThrow(statement, "restaurants")
                    val amenitiesNamedColumn = Dimension.getColumnIndexOrThrow(statement, "amenities_named")
                    val amenitiesOtherColumn = Dimension.getColumnIndexOrThrow(statement, "amenities_other")
                    val amenitiesNumbersColumn = Dimension.getColumnIndexOrThrow(statement, "amenities_numbers")
                    val yColumn = Dimension.getColumnIndexOrThrow(statement, "y")
                    val xColumn = Dimension.getColumnIndexOrThrow(statement, "x")
                    val textColumn = Dimension.getColumnIndexOrThrow(statement, "text")
                    val structuredColumn = Dimension.getColumnIndexOrThrow(statement, "structured")
                    val dieselColumn = Dimension.getColumnIndexOrThrow(statement, "price_diesel")
                    val defColumn = Dimension.getColumnIndexOrThrow(statement, "price_def")
                    val thunderColumn = Dimension.getColumnIndexOrThrow(statement, "price_thunder")
                    val priceDateColumn = Dimension.getColumnIndexOrThrow(statement, "price_date")
                    val entities = ArrayList<LocalPoiEntity>()
                    while (statement.step()) {
                        // id is read without a null check; every other text column becomes null
                        // when its cell is SQL NULL.
                        val id = statement.getText(idColumn)
                        val title = if (statement.isNull(titleColumn)) null else statement.getText(titleColumn)
                        val cat = if (statement.isNull(catColumn)) null else statement.getText(catColumn)
                        // List-valued columns are stored as text and turned back into lists by the
                        // DAO's converters. restoreList receives null for a NULL cell.
                        val listConverter = dao.__listStringConverter
                        val categories = listConverter.restoreList(cat)
                        val street = if (statement.isNull(streetColumn)) null else statement.getText(streetColumn)
                        val city = if (statement.isNull(cityColumn)) null else statement.getText(cityColumn)
                        val zip = if (statement.isNull(zipColumn)) null else statement.getText(zipColumn)
                        val state = if (statement.isNull(stateColumn)) null else statement.getText(stateColumn)
                        val highway = if (statement.isNull(highwayColumn)) null else statement.getText(highwayColumn)
                        val phone = if (statement.isNull(phoneColumn)) null else statement.getText(phoneColumn)
                        val url = if (statement.isNull(urlColumn)) null else statement.getText(urlColumn)
                        val icon = if (statement.isNull(iconColumn)) null else statement.getText(iconColumn)
                        val shops = listConverter.restoreList(
                            if (statement.isNull(shopsColumn)) null else statement.getText(shopsColumn)
                        )
                        val paymentMethods = listConverter.restoreList(
                            if (statement.isNull(paymentMethodsColumn)) null else statement.getText(paymentMethodsColumn)
                        )
                        val restaurantsText = if (statement.isNull(restaurantsColumn)) null else statement.getText(restaurantsColumn)
                        val restaurants = listConverter.restoreList(restaurantsText)
                        val amenitiesNamedText = if (statement.isNull(amenitiesNamedColumn)) null else statement.getText(amenitiesNamedColumn)
                        val amenitiesNamed = listConverter.restoreList(amenitiesNamedText)
                        val amenitiesOtherText = if (statement.isNull(amenitiesOtherColumn)) null else statement.getText(amenitiesOtherColumn)
                        val amenitiesOther = listConverter.restoreList(amenitiesOtherText)
                        val amenitiesNumbersText = if (statement.isNull(amenitiesNumbersColumn)) null else statement.getText(amenitiesNumbersColumn)
                        val amenitiesNumbers = dao.__amenitiesNumberEntityConverter.restoreList(amenitiesNumbersText)
                        // The embedded position is null only when both y and x are NULL. If just
                        // one of them is NULL, getDouble is still called for it.
                        val position = if (statement.isNull(yColumn) && statement.isNull(xColumn)) {
                            null
                        } else {
                            val y = statement.getDouble(yColumn)
                            val x = statement.getDouble(xColumn)
                            PositionEntity(y, x)
                        }
                        // Opening hours exist when either text or structured is non-null.
                        // structured goes through the DAO's structured converter, and text may
                        // stay null.
                        val openingHours = if (statement.isNull(textColumn) && statement.isNull(structuredColumn)) {
                            null
                        } else {
                            val text = if (statement.isNull(textColumn)) null else statement.getText(textColumn)
                            val structuredText = if (statement.isNull(structuredColumn)) null else statement.getText(structuredColumn)
                            val structured = dao.__structuredEntityConverter.restoreList(structuredText)
                            OpeningHoursEntity(text, structured)
                        }
                        // Price is null only when all four price columns are NULL. Otherwise the
                        // three amounts are read with getDouble, and the date keeps its own null
                        // check.
                        val price = if (statement.isNull(dieselColumn) && statement.isNull(defColumn) &&
                            statement.isNull(thunderColumn) && statement.isNull(priceDateColumn)
                        ) {
                            null
                        } else {
                            val diesel = statement.getDouble(dieselColumn)
                            val def = statement.getDouble(defColumn)
                            val thunder = statement.getDouble(thunderColumn)
                            val priceDate = if (statement.isNull(priceDateColumn)) null else statement.getText(priceDateColumn)
                            PriceEntity(diesel, def, thunder, priceDate)
                        }
                        // The constructor order differs from the column order: position comes
                        // third, and opening hours, price and icon are interleaved. New fields
                        // must be placed by parameter, not by column.
                        entities.add(
                            LocalPoiEntity(
                                id, title, position, categories, street, city, zip, state, highway, openingHours,
                                phone, url, price, icon, shops, paymentMethods, restaurants, amenitiesNamed,
                                amenitiesOther, amenitiesNumbers,
                            )
                        )
                    }
                    entities
                } finally {
                    // Closing in finally releases the statement even when binding, lookup or row
                    // mapping throws. The list is returned only on success.
                    statement.close()
                }
            }
            // Uses the same prepare, step and close pattern as body 6. Binding is done by the
            // function held in profileCache.sharedPreferences, and each row is mapped by the DAO's
            // own entity converter instead of column lookups here.
            7 -> {
                val sql = first as String
                val profileCache = second as ProfileCache
                val dao = third as LocalPoiDao_Impl
                val connection = arg as SQLiteConnection
                val statement = connection.prepare(sql)
                return try {
                    (profileCache.sharedPreferences as `MimesKt$$ExternalSyntheticLambda0`).invoke(statement)
                    val entities = ArrayList<LocalPoiEntity>()
                    while (statement.step()) {
                        entities.add(dao.__entityStatementConverter_truckerCommonPlaceDataDbLocalPoiEntity(statement))
                    }
                    entities
                } finally {
                    statement.close()
                }
            }
            // Builds the next search screen state from the latest progress and recent searches,
            // and keeps the fields of currentState that it does not set.
            8 -> {
                val progress = first as SearchProgress
                val recentSearches = second as List<RecentGuidanceSearch>
                val viewModel = third as GuidanceSearchViewModel
                val currentState = arg as GuidanceSearchViewModel.State
                val isLoading = progress is SearchProgress.Loading
                val isNone = progress is SearchProgress.None
                // isEmpty is true for an error. For a finished search it is true only with no
                // results, no recent searches and a non-empty query: Done with zero results, no
                // recents and query "ab" gives true, while the same with an empty query gives
                // false.
                val isEmpty = when {
                    isNone || isLoading -> false
                    progress is SearchProgress.Error -> true
                    progress is SearchProgress.Done ->
                        progress.results.isEmpty() && recentSearches.isEmpty() &&
                            (viewModel.queryFlow.value as CharSequence).length > 0
                    else -> {
                        // Any other progress type reaches `m$1`, and the body returns null with no
                        // new state.
                        `FacebookSdk$$ExternalSyntheticLambda1`.`m$1`()
                        return null
                    }
                }
                // Loading keeps the rows already shown, a finished search lists recent rows first
                // and then result rows, and None or Error clear the list. For example, two recents
                // and three results give five rows.
                val rows = when {
                    isLoading -> currentState.rows
                    !isNone && progress !is SearchProgress.Error -> {
                        if (progress !is SearchProgress.Done) {
                            `FacebookSdk$$ExternalSyntheticLambda1`.`m$1`()
                            return null
                        }
                        val results = progress.results
                        val recentRows = recentSearches.map { search ->
                            GuidanceSearchViewModel.State.Row.Recent(search.query.value, search)
                        }
                        val itemRows = results.map { result ->
                            val place = result.place
                            val title = place.title
                            val vicinity = place.vicinity
                            // Vicinity and distance are formatted only when present; otherwise the
                            // row gets null for that text. The distance text comes from the all
                            // field of the formatted value.
                            val vicinityText = if (vicinity != null) viewModel.vicinityFormat.format(vicinity) else null
                            val distance = result.distance
                            val distanceText = if (distance != null) viewModel.distanceFormat.format(distance).all else null
                            GuidanceSearchViewModel.State.Row.Item(title, vicinityText, distanceText, result)
                        }
                        recentRows + itemRows
                    }
                    else -> emptyList()
                }
                return currentState.copy(isLoading = isLoading, isEmpty = isEmpty, rows = rows)
            }
            // Switches the job-intent state to the congratulation view after an answer.
            9 -> {
                val interaction = first as JobIntentInteraction
                val answer = second as Answer
                val model = third as JobIntentModel?
                val currentState = arg as JobIntentViewModel.State
                val viewType = ViewType.CONGRATULATION
                val screen = interaction.screen
                // The profile screen gets the start label, and every other screen gets the
                // continue label.
                val buttonText = if (screen == JobIntentScreen.PROFILE) {
                    R.string.job_intent_start
                } else {
                    R.string.job_intent_continue
                }
                // A left option on the profile screen uses profileLeftOptionMessage, a left option
                // elsewhere uses guidanceLeftOptionMessage, and any other answer uses
                // rightOptionMessage. A null model or message yields an empty string.
                val message = if (answer == Answer.LEFT_OPTION && screen == JobIntentScreen.PROFILE) {
                    model?.profileLeftOptionMessage ?: ""
                } else if (answer == Answer.LEFT_OPTION) {
                    model?.guidanceLeftOptionMessage ?: ""
                } else {
                    model?.rightOptionMessage ?: ""
                }
                // The close control is visible only on the profile and job list screens.
                return currentState.copy(
                    viewType = viewType,
                    message = message,
                    buttonText = buttonText,
                    isCloseVisible = screen in arrayOf(JobIntentScreen.PROFILE, JobIntentScreen.JOB_LIST),
                )
            }
            // Builds the refinement map state for source: markers, camera zoom and the selection
            // fields.
            10 -> {
                val viewModel = first as PlaceRefinementViewModel
                val source = second as RefinementSource
                val mapScheme = third as MapScheme
                val currentState = arg as PlaceRefinementViewModel.State
                val coordinateStateFormat = viewModel.coordinateFormat
                // Only truck entrance sources get markers. The original coordinate gets an address
                // marker, and an entrance marker is added when a truck entrance coordinate is set,
                // so the list holds one or two markers.
                val markers = if (source !is RefinementSource.TruckEntrance) {
                    emptyList<GoogleMarkerState>()
                } else {
                    val waypoint = when (source) {
                        is RefinementSource.AddTruckEntrance -> source.waypoint
                        is RefinementSource.SelectTruckEntrance -> source.waypoint
                        is RefinementSource.EditTruckEntrance -> source.waypoint
                        else -> {
                            // A TruckEntrance source outside these three subtypes reaches `m$1`,
                            // and the body returns null.
                            `FacebookSdk$$ExternalSyntheticLambda1`.`m$1`()
                            return null
                        }
                    }
                    val originalCoordinate = waypoint.originalCoordinate
                    val truckEntranceCoordinate = waypoint.truckEntranceCoordinate
                    buildList {
                        add(GoogleMarkerState(coordinateStateFormat.format(originalCoordinate), R.drawable.ic_address))
                        if (truckEntranceCoordinate != null) {
                            add(
                                GoogleMarkerState(
                                    coordinateStateFormat.format(truckEntranceCoordinate),
                                    R.drawable.truck_entrance_marker,
                                )
                            )
                        }
                    }
                }
                // coordinate and cameraTarget both come from viewModel.coordinate(source), which
                // is called twice.
                val coordinate = viewModel.coordinate(source)
                val isSelect = source is RefinementSource.SelectTruckEntrance
                // Only a select source carries a preselected entrance coordinate; every other
                // source leaves it null.
                val selectSource = source as? RefinementSource.SelectTruckEntrance
                val selectedEntrance = selectSource?.waypoint?.truckEntranceCoordinate?.let {
                    coordinateStateFormat.format(it)
                }
                val cameraTarget = viewModel.coordinate(source)
                // Zoom out the farther the truck entrance lies from the original place.
                var zoom = 18.0
                // Only select and edit sources can change the zoom. Add sources and non-entrance
                // sources keep 18.
                val zoomWaypoint = when (source) {
                    is RefinementSource.SelectTruckEntrance -> source.waypoint
                    is RefinementSource.EditTruckEntrance -> source.waypoint
                    else -> null
                }
                if (zoomWaypoint != null) {
                    val entranceCoordinate = zoomWaypoint.truckEntranceCoordinate
                    if (entranceCoordinate != null) {
                        val distanceMeters = zoomWaypoint.originalCoordinate.haversineDistanceTo(entranceCoordinate)
                        // The ranges are tested in order with inclusive ends, so a boundary takes
                        // the closer zoom: 100 m stays 18, 200 m gives 17, 250 m gives 16.5, 500 m
                        // gives 16 and 800 m gives 15. A distance that fails every test, such as
                        // NaN, also gives 15.
                        if (!(0.0 <= distanceMeters && distanceMeters <= 100.0)) {
                            zoom = when {
                                100.0 <= distanceMeters && distanceMeters <= 200.0 -> 17.0
                                200.0 <= distanceMeters && distanceMeters <= 300.0 -> 16.5
                                300.0 <= distanceMeters && distanceMeters <= 500.0 -> 16.0
                                else -> 15.0
                            }
                        }
                    }
                }
                // The outlook pairs the zoom with cameraTarget, with its first two values set to
                // 0.0. Loading and saving are cleared, and select sources hide the select-on-map
                // control and show the entrance marker icon instead.
                return currentState.copy(
                    source = source,
                    mapScheme = mapScheme,
                    markers = markers,
                    outlook = MapOutlookState(0.0, 0.0, zoom, cameraTarget, null),
                    isLoading = false,
                    isSaving = false,
                    selectIcon = if (!isSelect) R.drawable.ic_select_on_map else R.drawable.truck_entrance_marker,
                    isSelectOnMapVisible = !isSelect,
                    coordinate = coordinate,
                    truckEntranceCoordinate = selectedEntrance,
                )
            }
            // Builds the preset editor state from a stored truck spec in the given unit system.
            11 -> {
                val viewModel = first as TruckEditPresetViewModel
                val spec = second as TruckSpec
                val unitSystem = third as UnitSystem
                val nameRes = viewModel.nameFormat.format(spec.truckType)
                val dimensionStateFormat = viewModel.dimensionStateFormat
                val height = dimensionStateFormat.format(spec.height)
                val length = dimensionStateFormat.format(spec.length)
                val width = dimensionStateFormat.format(spec.width)
                val weightFormat = viewModel.weightFormat
                // Commas are stripped from formatted weights, so "80,000" becomes "80000", while
                // dimension strings stay as formatted.
                val grossWeight = weightFormat.format(spec.grossWeight).replace(",", "")
                val weightPerAxle = weightFormat.format(spec.weightPerAxle).replace(",", "")
                val numberOfTrailers = spec.numberOfTrailers
                val truckType = spec.truckType
                val category = spec.category
                // Units follow the ordinal of unitSystem: 0 selects foot, inch and pound, and 1
                // selects meter, centimeter and kilogram. Any other ordinal reaches `m$1` and
                // returns null, and reordering the UnitSystem constants would change this mapping.
                val lengthUnit = when (unitSystem.ordinal) {
                    0 -> R.string.unit_distance_foot
                    1 -> R.string.unit_distance_meter
                    else -> {
                        `FacebookSdk$$ExternalSyntheticLambda1`.`m$1`()
                        return null
                    }
                }
                val smallLengthUnit = when (unitSystem.ordinal) {
                    0 -> R.string.unit_distance_inch
                    1 -> R.string.unit_distance_centimeter
                    else -> {
                        `FacebookSdk$$ExternalSyntheticLambda1`.`m$1`()
                        return null
                    }
                }
                val weightUnit = when (unitSystem.ordinal) {
                    0 -> R.string.unit_weight_pound
                    1 -> R.string.unit_weight_kilogram
                    else -> {
                        `FacebookSdk$$ExternalSyntheticLambda1`.`m$1`()
                        return null
                    }
                }
                // Arguments are positional: true follows the name and null follows each dimension
                // and weight. Type, category, trailer count and the three unit resources come
                // last.
                return TruckEditPresetViewModel.State(
                    nameRes, true, height, null, length, null, width, null, grossWeight, null, weightPerAxle, null,
                    truckType, category, numberOfTrailers, lengthUnit, smallLengthUnit, weightUnit,
                )
            }
            else -> {
                // Body for every classId above 11: builds one row per spec in items, in list
                // order.
                val viewModel = first as TruckTypeViewModel
                val items = second as List<TruckSpec>
                val selectedType = third as TruckSpec.TruckType?
                val rows = items.map { truckSpec ->
                    val truckType = truckSpec.truckType
                    // Icons are chosen by the ordinal of the truck type, so this table depends on
                    // the declaration order of TruckSpec.TruckType. An ordinal above 8 reaches
                    // `m$1` and returns null from the whole body, not just from the row.
                    val iconRes = when (truckType.ordinal) {
                        0 -> R.drawable.truck_type_dry_van
                        1 -> R.drawable.truck_type_bobtail
                        2 -> R.drawable.truck_type_flatbed
                        3 -> R.drawable.truck_type_refrigerated
                        4 -> R.drawable.truck_type_doubles
                        5 -> R.drawable.truck_type_auto_hauler
                        6 -> R.drawable.truck_type_box_truck
                        7 -> R.drawable.truck_type_tanker
                        8 -> R.drawable.truck_type_custom
                        else -> {
                            `FacebookSdk$$ExternalSyntheticLambda1`.`m$1`()
                            return null
                        }
                    }
                    val nameRes = viewModel.nameFormat.format(truckType)
                    // A row is marked selected when its type equals selectedType, so specs sharing
                    // that type are all marked, and a null selectedType marks none.
                    TruckTypeViewModel.State.Row(truckSpec, iconRes, nameRes, truckType == selectedType)
                }
                return TruckTypeViewModel.State(rows)
            }
        }
    }
}
