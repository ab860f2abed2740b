/*
 * Top-level factories that each return a cold flow which emits exactly one fixed value and then
 * completes. The values are Unit, an empty list or set, a granted permission result, a none alert,
 * a loading job-list state, an unknown guidance restriction, or zero. Every collection runs the
 * block again and gets the same single value.
 */
package trucker.common.maps.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import trucker.common.permission.model.PermissionResult
import trucker.feature.guidance.alert.model.GuidanceAlert
import trucker.feature.job.list.presentation.JobListViewModel
import trucker.feature.route.selection.model.GuidanceStartRestriction

fun valueFlow(): Flow<Unit> = flow { emit(Unit) }

/**
 * Typed as a list of nullable Nothing, so the only element it could ever hold is null; here it is
 * always empty.
 */
fun emptyList(): Flow<List<Nothing?>> = flow { emit(listOf()) }

fun valueFlow1(): Flow<PermissionResult> = flow { emit(PermissionResult.Granted) }

fun valueFlow2(): Flow<Unit> = flow { emit(Unit) }

fun valueFlow3(): Flow<Unit> = flow { emit(Unit) }

fun valueFlow4(): Flow<Unit> = flow { emit(Unit) }

fun valueFlow5(): Flow<GuidanceAlert> = flow { emit(GuidanceAlert.None) }

/**
 * The state holds a single Loading row, so collectors see a loading placeholder rather than an
 * empty list.
 */
fun valueFlow6(): Flow<JobListViewModel.State> = flow {
    emit(
        JobListViewModel.State(
            listOf(JobListViewModel.State.Row.Loading),
        ),
    )
}

fun valueFlow7(): Flow<List<JobListViewModel.State.Row>> = flow {
    emit(listOf(JobListViewModel.State.Row.Loading))
}

fun emptySet(): Flow<Set<String>> = flow { emit(setOf()) }

fun valueFlow8(): Flow<GuidanceStartRestriction> = flow { emit(GuidanceStartRestriction.UNKNOWN) }

/**
 * The literal 0 becomes a Long because of the declared element type.
 */
fun valueFlow9(): Flow<Long> = flow { emit(0) }

fun valueFlow10(): Flow<Long> = flow { emit(0) }

fun valueFlow11(): Flow<Unit> = flow { emit(Unit) }
