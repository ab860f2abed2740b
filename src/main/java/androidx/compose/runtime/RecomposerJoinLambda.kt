/*
 * Runs one of several small predicate or transform bodies, chosen by classId, over values such as
 * recomposer state, sharing commands, preferences, search state, update status, map lock, route
 * progress and POI detail status. Each invoke builds a fresh instance that holds the incoming
 * argument and runs its body at once, so calls never share an argument. Bodies return a Boolean,
 * Unit or a PoiIdState, and none of them suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.runtime

import androidx.datastore.core.Final
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.SharingCommand
import trucker.common.guidance.model.MapLock
import trucker.common.place.detail.model.PoiDetailResponse
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Poi
import trucker.common.place.model.SearchProgress
import trucker.common.search.data.SearchRepositoryImpl
import trucker.feature.force.update.model.UpdateStatus
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.weigh.stations.presentation.WeighStationStatusViewModel

// Several small suspend lambdas merged into one class; classId selects which body runs.
class RecomposerJoinLambda(
    arity: Int,
    completion: Continuation<Any?>?,
    private val classId: Int
) : SuspendLambda(arity, completion), Function2<Any, Any, Any?> {
    /**
     * Filled in by create before invokeSuspend reads it, and null until then.
     */
    var argument: Any? = null

    /**
     * The copy keeps classId and uses arity 2, so it runs the same body as this instance.
     */
    override fun create(p1: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val lambda: RecomposerJoinLambda = RecomposerJoinLambda(2, completion as Continuation<Any?>?, classId)
        lambda.argument = p1
        return lambda
    }

    override fun invoke(p1: Any, p2: Any): Any? {
        // The body runs on the new instance, never on this one.
        val created: RecomposerJoinLambda = create(p1, p2 as Continuation<*>) as RecomposerJoinLambda
        return created.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure passed in as result is rethrown before any body runs.
        result.getOrThrow()
        return when (classId) {
            // True only for ShutDown; a null state gives false.
            0 -> argument as Recomposer.State? == Recomposer.State.ShutDown
            // True for any value that is not Final, null included.
            1 -> argument !is Final<*>
            2 -> Unit
            // True for every command except START, for example STOP.
            3 -> argument as SharingCommand? != SharingCommand.START
            4 -> {
                (argument as MutablePreferences)[booleanPreferencesKey("ANALYTIC_DATA_SENT")] = true
                Unit
            }
            5 -> {
                val state: SearchRepositoryImpl.SearchState = argument as SearchRepositoryImpl.SearchState
                val complete = state.complete
                val graceElapsed = state.graceElapsed
                // True while the search should keep going. Not complete, grace elapsed and Done
                // with 3 results gives false; not complete and grace not elapsed gives true;
                // complete gives false.
                !(if (!complete) {
                    graceElapsed && (state.progress as? SearchProgress.Done)?.results?.isNotEmpty() == true
                } else {
                    true
                })
            }
            6 -> !(argument as SearchRepositoryImpl.SearchState).complete
            7 -> argument is UpdateStatus.Idle
            8 -> argument == MapLock.None
            9 -> (argument as String).isBlank()
            // True until the route is Done or fails with an error that cannot be recalculated.
            10 -> !(argument is RouteCalculationProgress.Done || ((argument as? RouteCalculationProgress.Error)?.cannotBeRecalculated() == true))
            // Marks the state false here, unlike the true set by the detail branch.
            11 -> WeighStationStatusViewModel.PoiIdState(argument as Poi.Id?, false)
            else -> {
                // Reached for every id above 11 or below 0. The id is kept only when a Done status
                // has a header whose icon is "weigh_station"; any null link leaves it null.
                val done: PoiDetailStatus.Done? = argument as? PoiDetailStatus.Done
                var weighStationId: Poi.Id? = null
                if (done != null) {
                    val res: PoiDetailResponse? = done.response
                    if (res != null) {
                        val detail = res.detail
                        if (detail != null) {
                            val hdr: Poi.Header? = detail.header
                            if (hdr != null) {
                                val weighStationHeader = if (hdr.icon == "weigh_station") hdr else null
                                if (weighStationHeader != null) {
                                    weighStationId = weighStationHeader.id
                                }
                            }
                        }
                    }
                }
                WeighStationStatusViewModel.PoiIdState(weighStationId, true)
            }
        }
    }
}
