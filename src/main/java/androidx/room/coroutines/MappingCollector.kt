/*
 * Wraps a downstream FlowCollector and turns each upstream value into a new value before
 * forwarding it, with classId choosing the transformation. Both constructors store the wrapped
 * collector and two context objects. emit later casts these objects to the types its branch needs,
 * so classId must match the context types or the first emit fails with a ClassCastException. Mode
 * 3 keeps state across emit calls through the shared Job reference.
 */
package androidx.room.coroutines

import androidx.room.RoomDatabase
import io.grpc.ServiceProviders1
import kotlin.io.ByteStreamsKt
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import trucker.feature.guidance.alert.domain.RouteWarningUseCase
import trucker.feature.guidance.alert.model.DistanceType
import trucker.feature.guidance.alert.model.GuidanceWarning
import trucker.feature.guidance.here.RouteControllerFetchData
import trucker.feature.guidance.presentation.AlternativeRouteViewModel
import trucker.feature.route.warnings.model.RouteWarning

class MappingCollector : FlowCollector<Any?>{
    /**
     * Holds a context object whose type depends on classId, as does dbInlined: the block function
     * with a RoomDatabase, a RouteWarningUseCase.Observe with a Set of RouteWarning keys, an
     * AlternativeRouteViewModel with a State.Available template, or a CoroutineScope with the Ref
     * holding the last launched Job.
     */
    private val blockInlined: Any?
    private val dbInlined: Any?
    // Selects which of the merged mappings this instance performs.
    private val classId: Int
    private val thisUnsafeFlow: FlowCollector<Any?>

    /**
     * Builds the throttling mode (classId 3). The ref is stored as dbInlined and shared with the
     * caller, so the caller can see and replace the Job that emit launches.
     */
    constructor(
        ref: Ref.ObjectRef<Job?>,
        collector: FlowCollector<Any?>,
        scope: CoroutineScope
    ) {
        this.thisUnsafeFlow = collector
        this.dbInlined = ref
        this.blockInlined = scope
        this.classId = 3
    }



    /**
     * Stores the arguments unchanged for every i, so i alone decides which branch emit takes
     * later.
     */
    constructor(flowCollector: FlowCollector<Any?>, db: Any?, block: Any?, i: Int) {
        this.classId = i
        when (i) {
            1 -> {
                this.thisUnsafeFlow = flowCollector
                this.dbInlined = db
                this.blockInlined = block
            }
            2 -> {
                this.thisUnsafeFlow = flowCollector
                this.dbInlined = db
                this.blockInlined = block
            }
            3 -> {
                this.thisUnsafeFlow = flowCollector
                this.dbInlined = db
                this.blockInlined = block
            }
            else -> {
                this.thisUnsafeFlow = flowCollector
                this.dbInlined = db
                this.blockInlined = block
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (this.classId) {
            // Each incoming set triggers one performSuspending call on the database with the
            // stored block. The result of that call is sent downstream, not the set itself.
            0 -> {
                value  as Set<*>
                val performSuspending =
                    ByteStreamsKt.performSuspending(
                        this.dbInlined as RoomDatabase, true, false,
                        this.blockInlined as Function1<RoomDatabase, Any>
                    )
                thisUnsafeFlow.emit(performSuspending)
            }
            1 -> {
                value  as Map<RouteWarning, GuidanceWarning>
                val linkedHashMap: MutableMap<Any?, Any?> = LinkedHashMap<Any?, Any?>()
                // Keeps only the entries whose key is in the allowed set. The LinkedHashMap keeps
                // them in the upstream map's iteration order until the sort.
                for (entry in (value as Map<*, *>?)!!.entries) {
                    if ((this.dbInlined as Set<*>?)!!.contains(entry.key as RouteWarning)) {
                        linkedHashMap[entry.key] = entry.value
                    }
                }
                val arrayList: MutableList<GuidanceWarning?> = ArrayList<GuidanceWarning?>()
                for (next in linkedHashMap.values) {
                    val defaultWarning: GuidanceWarning? = next as GuidanceWarning
                    // Drops warnings whose distance type is Passed, so an upstream map holding
                    // only passed warnings yields an empty list downstream.
                    if (defaultWarning?.distanceType !is DistanceType.Passed) {
                        arrayList.add(defaultWarning)
                    }
                }
                // sortedWith returns a new sorted list, using a comparator built from the stored
                // Observe instance.
                val sortedWith =
                    arrayList.sortedWith(
                        ServiceProviders1(this.blockInlined as RouteWarningUseCase.Observe, 5))
                thisUnsafeFlow.emit(sortedWith)
            }
            2 -> {
                // The incoming number is passed to formatRejectIn as 15 minus its value. For
                // example, 5 gives formatRejectIn(10) and 20 gives formatRejectIn(-5), because
                // nothing clamps the value here.
                value  as Number
                val availableState: AlternativeRouteViewModel.State.Available =
                    dbInlined as AlternativeRouteViewModel.State.Available
                val reject = (blockInlined as AlternativeRouteViewModel).formatRejectIn(
                    15 - value.toInt()
                )
                // Emits a fresh State.Available that copies eta, tta, distance and route from the
                // stored state and replaces only the reject text.
                val eta = availableState.eta
                val tta = availableState.tta
                val distance = availableState.distance
                val route = availableState.route
                thisUnsafeFlow.emit(AlternativeRouteViewModel.State.Available(eta, tta, distance,
                    reject, route))
            }
            else -> {
                // element is read as non-null, so the caller must seed the ref with a Job before
                // the first value arrives.
                val refObj = this.dbInlined as Ref.ObjectRef<Job>
                // Values are dropped while the job started after the last emitted value is still active.
                if (refObj.element.isActive) {
                    return
                }
                // emit suspends until downstream has handled the value, so the window for dropping
                // values only begins after that handling finishes.
                thisUnsafeFlow.emit(value)
                // Storing the new job in the shared ref starts the next window, in which incoming
                // values are skipped until that job completes.
                refObj.element = (this.blockInlined as CoroutineScope).launch(
                    block = RouteControllerFetchData(2, null, 5)
                )
            }
        }
    }

}
