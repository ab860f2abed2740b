/*
 * Packs several unrelated suspend bodies into one function object, and the integer classId picks
 * which body invoke runs. The bodies are a mutation guarded by a MutatorMutex, a launcher driven
 * by channel values, tap-gesture detection, a chain of shared-preferences migrations, a worker run
 * that awaits its future, an upcoming-POI computation for one route, and a loop that runs that
 * computation for each route. Each constructor fills only the fields its mode reads, so owner and
 * block change meaning from mode to mode and are cast back where they are used. updateRoutes
 * builds a classId 5 instance for each route, runs it on Dispatchers.Default and stores the
 * categorized result in the repository's routes state.
 */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package androidx.compose.animation.core

import androidx.compose.foundation.gestures.PressGestureScopeImpl
import androidx.compose.foundation.gestures.`TapGestureDetectorKt$detectTapGestures$2$1`
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.concurrent.futures.await
import androidx.datastore.core.`DataStoreImpl$doWithWriteFileLock$2`
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.lifecycle.`FlowExtKt$flowWithLifecycle$1`
import androidx.lifecycle.LifecycleDestroyedException
import androidx.recyclerview.widget.`DiffUtil$1`
import androidx.room.Room
import androidx.transition.ViewGroupUtils
import androidx.work.ListenableWorker
import androidx.work.SystemClock
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker.ConstraintUnsatisfiedException
import com.goebl.simplify.AbstractSimplify
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.measurement.internal.zzoa
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.UnitSystem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.commonmark.node.SourceSpans
import trucker.common.maps.model.BoundingBox
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.SimpleCoordinate
import trucker.common.place.data.PoiResourcesRepositoryImpl
import trucker.common.place.model.Poi
import trucker.common.route.model.Route
import trucker.common.unit.here.MeasureControllerImpl
import trucker.common.unit.model.Distance
import trucker.common.upcoming.poi.data.AlongTheRouteRepositoryImpl
import trucker.common.upcoming.poi.data.UpcomingPoiRepositoryImpl
import trucker.common.upcoming.poi.model.RouteGridIndex
import trucker.common.upcoming.poi.model.Upcoming
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.feature.debug.di.`DebugModuleKt$$ExternalSyntheticLambda0`
import java.util.BitSet
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.ResultKt
import kotlin.coroutines.Continuation

/**
 * The nullable fields are shared slots: a mode reads only the ones its constructor set, and it
 * casts them with unchecked casts, so a slot filled with the wrong type fails at the cast inside
 * the body, not at construction.
 */
class MutatorMutexMutate2 private constructor(
    private val classId: Int,
    private val owner: Any?,
    private val block: Any?,
    private val channel: Channel<*>?,
    private val animatable: Animatable<*, *>?,
    private val pointerInputScope: PointerInputScope?,
    private val onPress: Function3<*, *, *, *>?,
    private val onLongPress: Function1<*, *>?,
    private val worker: ListenableWorker?,
) : suspend (Any?) -> Any? {

    /**
     * Fixes classId 2. onTap is stored in owner and onDoubleTap in block, and detectTaps reads
     * them back in that arrangement. The completion argument is not stored.
     */
    constructor(
        scope: PointerInputScope,
        onPress: Function3<*, *, *, *>,
        onDoubleTap: Function1<*, *>,
        onLongPress: Function1<*, *>,
        onTap: Function1<*, *>,
        completion: Continuation<*>?,
    ) : this(2, onTap, onDoubleTap, null, null, scope, onPress, onLongPress, null)

    /**
     * Fixes classId 4, keeping the spans in owner and the spec in block for the helper coroutine
     * that runWorker launches.
     */
    constructor(
        worker: ListenableWorker,
        spans: SourceSpans,
        spec: WorkSpec,
        completion: Continuation<*>?,
    ) : this(4, spans, spec, null, null, null, null, null, worker)

    /**
     * Generic form for the modes whose classId is passed in: 0 (mutate), 3 (migrations), 5
     * (upcoming POIs) and any other value, which selects updateRoutes.
     */
    constructor(
        owner: Any?,
        block: Any?,
        completion: Continuation<*>?,
        classId: Int,
    ) : this(classId, owner, block, null, null, null, null, null, null)

    /**
     * Fixes classId 1, with the two states held in owner and block and passed to each launched
     * animation coroutine.
     */
    constructor(
        channel: Channel<*>,
        animatable: Animatable<*, *>,
        state: MutableState<*>,
        state1: MutableState<*>,
        completion: Continuation<*>?,
    ) : this(1, state, state1, channel, animatable, null, null, null, null)

    /**
     * Dispatches on classId and casts the single argument to what that mode expects. Only mode 3
     * takes a plain data value. Mode 6 and above ignore the input entirely.
     */
    override suspend fun invoke(input: Any?): Any? =
        when (classId) {
            0 -> mutate(input as CoroutineScope)
            1 -> animateLatest(input as CoroutineScope)
            2 -> detectTaps(input as CoroutineScope)
            3 -> runMigrations(input)
            4 -> runWorker(input as CoroutineScope)
            5 -> upcomingPois(input as CoroutineScope)
            else -> updateRoutes()
        }

    private suspend fun mutate(scope: CoroutineScope): Any? {
        val mutatorMutex = owner as MutatorMutex
        // The `!!` requires the calling scope to carry a Job, because that Job is what a later
        // mutation cancels to interrupt this one.
        val mutator = MutatorMutex.Mutator(scope.coroutineContext[Job]!!)
        val currentMutator = mutatorMutex.currentMutator
        // Compare-and-set loop: it retries until this mutator replaces whichever one was current,
        // so two racing callers cannot both believe they installed themselves.
        while (true) {
            val oldMutator = currentMutator.get()
            // Both mutations run at the same priority, so the running one is always interrupted.
            if (oldMutator != null && MUTATE_PRIORITY < MUTATE_PRIORITY) {
                throw CancellationException("Current mutation had a higher priority")
            }
            if (currentMutator.compareAndSet(oldMutator, mutator)) {
                if (oldMutator != null) {
                    // Cancelling the previous holder's Job makes it leave the mutex, which lets
                    // the withLock below proceed.
                    oldMutator.job.cancel(LifecycleDestroyedException("Mutation interrupted", 1))
                }
                break
            }
        }
        // The lock serializes the bodies: even after the old mutator is cancelled, this block
        // waits until the old block has released the mutex.
        return mutatorMutex.mutex.withLock {
            try {
                (block as suspend () -> Any?)()
            } finally {
                // Clears the slot only if it still holds this mutator, so a newer mutator that
                // already replaced it is not erased.
                currentMutator.compareAndSet(mutator, null)
            }
        }
    }

    private suspend fun animateLatest(scope: CoroutineScope): Any {
        val receiveChannel = channel!!
        val iterator = receiveChannel.iterator()
        // Loops until the channel is closed, then returns Unit.
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Skip ahead to the newest value if more have been queued meanwhile.
            val latest = receiveChannel.tryReceive().getOrNull() ?: next
            // Starts a separate coroutine for each chosen value, so a value arriving later starts
            // a new coroutine while earlier ones may still be running.
            scope.launch(
                block = `FlowExtKt$flowWithLifecycle$1`(
                    latest, animatable, owner as MutableState<*>, block as MutableState<*>, null, 1
                ) as suspend CoroutineScope.() -> Unit
            )
        }
        return Unit
    }

    private suspend fun detectTaps(coroutineScope: CoroutineScope): Any {
        val scope = pointerInputScope!!
        val pressScope = PressGestureScopeImpl(scope)
        // Arguments go in the order press handler, double tap (block), long press, tap (owner),
        // matching how the 6-argument constructor filled the slots.
        val gesture = `TapGestureDetectorKt$detectTapGestures$2$1`(
            coroutineScope, onPress, block as Function1<*, *>, onLongPress, owner as Function1<*, *>, pressScope, null
        )
        // awaitEachGesture runs the gesture block again for every new gesture until the pointer
        // scope is cancelled.
        scope.awaitEachGesture(gesture as suspend AwaitPointerEventScope.() -> Unit)
        return Unit
    }

    private suspend fun runMigrations(startingData: Any?): Any? {
        val migrations = owner as List<SharedPreferencesMigration<Any?>>
        val cleanUps = block as ArrayList<Any?>
        var data = startingData
        // The data is threaded through the list in order, so each migration's shouldMigrate and
        // migrate see the output of the earlier ones. Migrations that decline are skipped and
        // leave no clean-up.
        for (migration in migrations) {
            if (migration.shouldMigrate(data)) {
                // The clean-up is recorded before migrate runs, in the caller-owned list, so the
                // entries follow the order in which migrations were applied.
                cleanUps.add(`DataStoreImpl$doWithWriteFileLock$2`(migration, null, 1))
                data = migration.migrate(data)
            }
        }
        return data
    }

    private suspend fun runWorker(scope: CoroutineScope): ListenableWorker.Result {
        val worker = worker!!
        // -256 marks "no stop reason yet"; the helper coroutine receives the counter, and any
        // other value later counts as a recorded stop.
        val stopReason = AtomicInteger(-256)
        // The work is started before the helper coroutine is launched, so the helper gets the live
        // future.
        val future = worker.startWork()
        val job = scope.launch(
            block = `FlowExtKt$flowWithLifecycle$1`(
                owner as SourceSpans, block as WorkSpec, stopReason, future, null, 13
            ) as suspend CoroutineScope.() -> Unit
        )
        try {
            return future.await()
        } catch (e: CancellationException) {
            SystemClock.get()
            worker.javaClass.toString()
            val stopped = stopReason.get() != -256
            // A cancellation is turned into ConstraintUnsatisfiedException only when the future
            // itself was cancelled and a stop reason was recorded; any other cancellation is
            // rethrown unchanged.
            if (future.isCancelled && stopped) {
                throw ConstraintUnsatisfiedException(stopReason.get())
            }
            throw e
        } catch (e: Throwable) {
            SystemClock.get()
            worker.javaClass.toString()
            throw e
        } finally {
            // The helper coroutine is cancelled on every exit path, whether success, cancellation
            // or failure, so it never outlives the await.
            job.cancel()
        }
    }

    private suspend fun upcomingPois(scope: CoroutineScope): List<Upcoming.UpcomingPoi> {
        val repository = block as UpcomingPoiRepositoryImpl
        val alongTheRoute = repository.alongTheRoute
        val route = owner as Route
        val routeTimer = zzoa("getUpcomingPois Route " + route.tag)

        val routePoints = route.path
            .map { coordinate -> SimpleCoordinate(coordinate.latitude.degrees, coordinate.longitude.degrees) }
            .toTypedArray()

        // Radial-distance pass: keeps only points farther than the tolerance from the last kept one.
        var lastKept: SimpleCoordinate = routePoints[0]
        val radial = ArrayList<SimpleCoordinate?>()
        radial.add(lastKept)
        var point: SimpleCoordinate? = null
        for (i in 1 until routePoints.size) {
            point = routePoints[i]
            val dx = ResultKt.getX(point) - ResultKt.getX(lastKept)
            val dy = ResultKt.getY(point) - ResultKt.getY(lastKept)
            if (dy * dy + dx * dx > 900.0) {
                radial.add(point)
                lastKept = point
            }
        }
        // Adds the final route point if the loop did not already keep it, so the reduced line
        // still ends where the route ends.
        if (lastKept !== point) {
            radial.add(point)
        }

        // Douglas-Peucker pass over the radially reduced points.
        val radialPoints = radial.toTypedArray()
        // The BitSet marks which reduced points survive. The two endpoints are always kept, and
        // each range on the stack is simplified independently.
        val kept = BitSet(radialPoints.size)
        kept.set(0)
        kept.set(radialPoints.size - 1)
        val ranges = ArrayList<AbstractSimplify.Range>()
        ranges.add(AbstractSimplify.Range(0, radialPoints.size - 1))
        while (ranges.isNotEmpty()) {
            val range = ranges.removeAt(ranges.size - 1)
            val first = range.first
            val last = range.last
            var maxDistance = 0.0
            var farthest = -1
            // For each interior point, the segment projection t is clamped: t at or below 0
            // measures from the start, t above 1 from the end, and otherwise from the foot of the
            // perpendicular. A degenerate segment also measures from the start.
            for (i in first + 1 until last) {
                val current = radialPoints[i]
                val start = radialPoints[first]
                val end = radialPoints[last]
                var x = ResultKt.getX(start)
                var y = ResultKt.getY(start)
                val x1 = ResultKt.getX(end)
                val y1 = ResultKt.getY(end)
                val x2 = ResultKt.getX(current)
                val y2 = ResultKt.getY(current)
                val dx = x1 - x
                val dy = y1 - y
                if (dx != 0.0 || dy != 0.0) {
                    val t = ((y2 - y) * dy + (x2 - x) * dx) / (dy * dy + dx * dx)
                    if (t > 1.0) {
                        y = y1
                        x = x1
                    } else if (t > 0.0) {
                        x = dx * t + x
                        y = dy * t + y
                    }
                }
                val ex = x2 - x
                val ey = y2 - y
                val squareDistance = ey * ey + ex * ex
                if (squareDistance > maxDistance) {
                    farthest = i
                    maxDistance = squareDistance
                }
            }
            // A point farther than 30 units (900 squared) from the chord is kept, and both halves
            // are pushed for further splitting. Otherwise the whole range collapses to its
            // endpoints.
            if (maxDistance > 900.0) {
                kept.set(farthest)
                ranges.add(AbstractSimplify.Range(first, farthest))
                ranges.add(AbstractSimplify.Range(farthest, last))
            }
        }
        val simplified = ArrayList<SimpleCoordinate?>(kept.cardinality())
        // nextSetBit walks the kept indexes in increasing order, so the simplified route keeps the
        // original point order.
        var bit = kept.nextSetBit(0)
        while (bit >= 0) {
            simplified.add(radialPoints[bit])
            bit = kept.nextSetBit(bit + 1)
        }
        val simpleRoute = simplified.toTypedArray().toList() as List<SimpleCoordinate>

        val earthRadius = when (UnitSystem.IMPERIAL_US) {
            UnitSystem.METRIC -> 6371.0088
            UnitSystem.IMPERIAL_US, UnitSystem.IMPERIAL_UK -> 3958.76133381
            else -> throw NoWhenBranchMatchedException()
        }
        // With the imperial radius, the offset is toDegrees(1.1 / 3958.76133381), which is about
        // 0.0159 degrees.
        val offset = Math.toDegrees(1.1 / earthRadius)
        // The route shifted one way followed by the reversed route shifted the other way forms one
        // closed ring around the route, which the ray-casting filter below uses.
        val polygon = Room.lineOffset(simpleRoute, offset) + Room.lineOffset(simpleRoute, -offset).reversed()
        routeTimer.logStep("polygon time")

        val kinds = listOf<Poi.Kind>(
            Poi.Kind.Category.FUEL_STATION,
            Poi.Kind.Category.TRUCK_STOP,
            Poi.Kind.Brand.PILOT_FLYING_J,
            Poi.Kind.Brand.TA_PETRO,
            Poi.Kind.Brand.AMBEST,
            Poi.Kind.Brand.MARATHON,
            Poi.Kind.Brand.LOVES,
            Poi.Kind.Brand.KWIK_TRIP,
            Poi.Kind.Category.WEIGH_STATION,
        )
        // Windows of step + 2 points that advance by step + 1 share one endpoint with the next
        // window. For 25 points, step is 2, and the windows start at 0, 3, … 21, with the
        // one-point window at 24 dropped. Routes shorter than 10 points give step 0, so the
        // windows are consecutive pairs.
        val step = simpleRoute.size / 10
        val windows = simpleRoute.windowed(step + 2, step + 1, partialWindows = true)
        val chunks = windows.dropLast(if (windows.last().size == 1) 1 else 0)
        // Chunks for which GeoBox.containing returns null are dropped. Each remaining box is
        // expanded before the lookup so POIs near the chunk edges are still loaded.
        val boxes = chunks.mapNotNull { chunk ->
            val box = GeoBox.containing(chunk.map { coordinate -> GeoCoordinates(coordinate.lat, coordinate.lng) })
            if (box != null) {
                val expanded = box.expandedBy(1000.0, 1000.0, 1000.0, 1000.0)
                val southWestCorner = expanded.southWestCorner
                val northEastCorner = expanded.northEastCorner
                BoundingBox(
                    Coordinate.fromDoubles(southWestCorner.latitude, southWestCorner.longitude),
                    Coordinate.fromDoubles(northEastCorner.latitude, northEastCorner.longitude),
                )
            } else {
                null
            }
        }
        routeTimer.logStep("boundingBoxes sizes " + boxes.size)
        val pois = (repository.poiResourcesRepository as PoiResourcesRepositoryImpl).localPoiResource
            .loadByBoxes(kinds, boxes)

        routeTimer.logStep("getPois count " + pois.size)
        // Checks for cancellation between the expensive stages so a cancelled caller stops before
        // the next one starts.
        scope.coroutineContext.ensureActive()
        val path = route.path
        val distance = route.distance
        val tag = route.tag
        // Two grid indexes are built: the full path feeds the weigh-station along-route check, and
        // the simplified route feeds the segment search and distances.
        val index = RouteGridIndex(path)
        val simpleIndex = RouteGridIndex(simpleRoute.map { coordinate -> Coordinate.fromDoubles(coordinate.lat, coordinate.lng) })
        val simpleSegments = simpleIndex.segments
        routeTimer.logStep(
            "grid index simpleRoute: " + simpleRoute.size + "; segments: " + index.segments.size +
                "; simpleSegments: " + simpleSegments.size
        )
        scope.coroutineContext.ensureActive()

        val funnelTimer = zzoa("UpcomingPois Route " + tag)
        funnelTimer.logStep(pois.size, "database")
        // Ray casting: a point lies inside the polygon if it crosses an odd number of edges.
        val inPolygon = pois.filter { poi ->
            val lat = poi.coordinate.latitude.degrees
            val lng = poi.coordinate.longitude.degrees
            // Appending the first vertex closes the ring, so the edge from the last vertex back to
            // the first is also tested.
            val crossings = (polygon + polygon.take(1)).zipWithNext { a, b ->
                (a.lng > lng) != (b.lng > lng) && lat < (lng - a.lng) * (b.lat - a.lat) / (b.lng - a.lng) + a.lat
            }
            var inside = false
            for (crossing in crossings) {
                if (crossing) {
                    inside = !inside
                }
            }
            inside
        }
        funnelTimer.logStep(inPolygon.size, "geofence")
        // Only POIs whose icon is "weigh_station" go through the extra along-route check against
        // the full path. Every other POI inside the polygon passes.
        val alongRoute = inPolygon.filter { poi ->
            poi.icon != "weigh_station" ||
                (alongTheRoute as AlongTheRouteRepositoryImpl).check(index, poi.coordinate)
        }
        funnelTimer.logStep(alongRoute.size, "along_route")

        val coordinates = alongRoute.map { poi -> poi.coordinate }
        val measureController = (alongTheRoute as AlongTheRouteRepositoryImpl).measureController
        val routeDistances: List<Int> = if (coordinates.isEmpty()) {
            emptyList()
        } else {
            // Distance along the simplified route to the start of each segment.
            val cumulative = simpleSegments.runningFold(0) { total, segment ->
                val line = segment.line
                total + (measureController as MeasureControllerImpl).distanceBetween(line.start, line.end).meters
            }
            coordinates.map { coordinate ->
                val nearest = AlongTheRouteRepositoryImpl.searchSpace(simpleIndex, coordinate).map { segment ->
                    val line = segment.line
                    val controller = measureController as MeasureControllerImpl
                    val converter = controller.latLngConverter
                    val target = converter.toExternal(coordinate)
                    val start = converter.toExternal(line.start)
                    val end = converter.toExternal(line.end)
                    // The segment distance uses a local flat approximation: the longitude
                    // difference is scaled by cos(start latitude), the projection t is clamped to
                    // the segment, and the final distance is measured with computeDistanceBetween.
                    val distanceToLine = if (start == end) {
                        ViewGroupUtils.computeDistanceBetween(end, target)
                    } else {
                        val targetLat = Math.toRadians(target.latitude)
                        val targetLng = Math.toRadians(target.longitude)
                        val startLat = Math.toRadians(start.latitude)
                        val startLng = Math.toRadians(start.longitude)
                        val endLat = Math.toRadians(end.latitude)
                        val endLng = Math.toRadians(end.longitude)
                        val cos = Math.cos(startLat)
                        val dLat = endLat - startLat
                        val dLng = (endLng - startLng) * cos
                        val t = ((targetLng - startLng) * cos * dLng + (targetLat - startLat) * dLat) /
                            (dLng * dLng + dLat * dLat)
                        if (t <= 0.0) {
                            ViewGroupUtils.computeDistanceBetween(target, start)
                        } else if (t >= 1.0) {
                            ViewGroupUtils.computeDistanceBetween(target, end)
                        } else {
                            ViewGroupUtils.computeDistanceBetween(
                                target,
                                LatLng(
                                    (end.latitude - start.latitude) * t + start.latitude,
                                    (end.longitude - start.longitude) * t + start.longitude,
                                ),
                            )
                        }
                    }
                    Pair(segment, Distance(distanceToLine.toInt()))
                }.minByOrNull { pair -> pair.second }
                // A POI with no candidate segments gets a distance of 0.
                if (nearest == null) {
                    0
                } else {
                    val segment = nearest.first
                    val offRoute = nearest.second
                    val alongSegment = (measureController as MeasureControllerImpl)
                        .distanceBetween(segment.line.start, coordinate).meters
                    // Route distance is the length before the nearest segment, plus the off-route
                    // distance, plus the distance from the segment start to the POI. Example:
                    // segment index 1, 20 m off and 80 m from its start gives 100 + 20 + 80 = 200.
                    cumulative[segment.index] + offRoute.meters + alongSegment
                }
            }
        }

        val upcoming = alongRoute.mapIndexed { i, poi ->
            val poiDistance = Distance(routeDistances[i])
            // The same computed distance fills both distance arguments.
            Upcoming.UpcomingPoi(poiDistance, poiDistance, poi)
        }
        funnelTimer.logStep("map to upcoming")
        val sorted = upcoming.sortedWith(`DiffUtil$1`(25) as Comparator<Upcoming.UpcomingPoi>)
        funnelTimer.logStep(sorted.size, "upcoming")
        funnelTimer.logAll("overall")

        val funnel = repository.funnel
        val timings = funnelTimer.zzc as LinkedHashMap<String, Any?>
        // POIs without categories are counted under the empty-string key.
        val categoryCounts = sorted.groupingBy { upcomingPoi -> upcomingPoi.poi.categories?.firstOrNull() ?: "" }
            .eachCount()
        // "empty_result" marks a route of positive length with no POIs, and "single_category"
        // marks results whose first categories are all the same.
        val anomaly = if (sorted.isEmpty() && distance.meters > 0) {
            "empty_result"
        } else if (categoryCounts.size == 1) {
            "single_category"
        } else {
            null
        }
        if (funnel.enabled || anomaly != null) {
            // In the map sum the right side wins, so tag, categories and anomaly override any
            // same-named timing keys. The categories text is cut to 100 characters.
            val event = timings + mapOf(
                "tag" to tag.name,
                "categories" to categoryCounts.entries.joinToString(
                    transform = `DebugModuleKt$$ExternalSyntheticLambda0`(1) as (Map.Entry<String, Int>) -> CharSequence
                ).take(100),
                "anomaly" to anomaly,
            )
            // getAndUpdate stores the new event for this tag in one atomic step and returns the
            // previous map to compare against.
            val previous = funnel.reported.getAndUpdate { reported -> reported + (tag to event) }
            // Only report when the funnel for this tag changed.
            if (event != previous[tag]) {
                funnel.logger.logEvent("UPCOMING_POI_FUNNEL", event)
            }
        }

        // The value returned by logStep is what is reported as durationMS.
        val elapsed = routeTimer.logStep("upcoming pois count " + sorted.size)
        repository.logger.logEvent(
            "UPCOMING_POI_CALCULATE_TIME",
            mapOf(
                "tag" to tag.name,
                "distanceMeters" to distance.meters.toString(),
                "durationMS" to elapsed.toString(),
            ),
        )
        routeTimer.logAll("overall time")
        scope.coroutineContext.ensureActive()
        return sorted
    }

    private suspend fun updateRoutes(): Any {
        val routes = owner as List<Route>
        val repository = block as UpcomingPoiRepositoryImpl
        // Routes are processed one at a time, and each result becomes visible as soon as it is
        // stored.
        for (route in routes) {
            // Runs the classId 5 body on Dispatchers.Default with this route and repository in the
            // owner and block slots.
            val pois = withContext(Dispatchers.Default, MutatorMutexMutate2(route, repository, null, 5))
                as List<Upcoming.UpcomingPoi>
            val upcoming = repository.categorize(route, pois)
            val fuel = upcoming.fuel
            val weight = upcoming.weight
            val truckStop = upcoming.truckStop
            val promoFuel = upcoming.promoFuel
            val done = UpcomingPoiProgress.Done(
                route, pois, fuel, weight, truckStop, promoFuel,
                UpcomingPoiRepositoryImpl.savings(fuel, promoFuel, route.distance),
            )
            val progress = repository.routes
            // Rebuilds the state map with this route's entry added, or replaced if the route is
            // already present, and assigns it, which publishes a new value for each route.
            progress.value = progress.value + (route to done)
        }
        return Unit
    }

    companion object {
        /**
         * Both the running and the incoming mutation use this one value, so the priority
         * comparison never rejects a caller.
         */
        private const val MUTATE_PRIORITY = 1
    }
}
