/*
 * Combines four guidance sources into one stream that shows the highest-ranked current alert. Each
 * source is mapped to a GuidanceAlert and tagged with its list index. All sources are then
 * collected at once, a running reduction keeps the current winner, and repeated equal alerts are
 * dropped.
 */
package trucker.feature.guidance.alert.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningReduce
import kotlinx.coroutines.flow.withIndex

import trucker.feature.guidance.alert.model.GuidanceAlert
import trucker.library.architecture.domain.UseCase

class GuidanceAlertUseCase {
  /**
   * Pairs an alert with the index of the flow that emitted it, so prioritize can tell whether a
   * new alert comes from the current winner's source.
   */
  data class Labeled(
    val label: Int,
    val alert: GuidanceAlert,
  )

  class Observe(
    val observeApproachingWaypoint: ApproachingWaypointUseCase.Observe,
    val observeApproachingWeighStation: ApproachingWeighStationUseCase.Observe,
    val observeSignificantTtaChange: SignificantTtaChangeUseCase.Observe,
    val observeUserReports: UserReportUseCase.Observe,
  ) : UseCase<Unit, Flow<GuidanceAlert>> {
    companion object {
      /**
       * Higher numbers win. None ranks lowest, so it never displaces another source's alert, while
       * any alert from another source replaces it.
       */
      @JvmStatic
      fun priority(alert: GuidanceAlert): Int = when (alert) {
        is GuidanceAlert.None -> 0
        is GuidanceAlert.UserReportCreated -> 1
        is GuidanceAlert.SignificantTtaChange -> 2
        is GuidanceAlert.ApproachingWeighStation -> 3
        is GuidanceAlert.ApproachingWaypoint -> 4
      }
    }

    override operator fun invoke(params: Unit): Flow<GuidanceAlert> {
      val flows = listOf(
        observeApproachingWaypoint(Unit).map { it?.let { GuidanceAlert.ApproachingWaypoint(it) } ?: GuidanceAlert.None },
        observeApproachingWeighStation(Unit),
        observeSignificantTtaChange(Unit).map { when { it == null -> GuidanceAlert.None; it.isNegative -> GuidanceAlert.SignificantTtaChange.Decrease; else -> GuidanceAlert.SignificantTtaChange.Increase } },
        observeUserReports(Unit).map { if (it == null || it is UserReport.Closed) GuidanceAlert.None else GuidanceAlert.UserReportCreated },
      )

      // Concurrency equals the flow count, so every source is collected at once; a smaller limit
      // would leave later sources unread until earlier ones complete. Example: while a waypoint
      // alert (4) is shown, a None from the weigh-station source is ignored. A None from the
      // waypoint source replaces it and stays until another source emits.
      return flows.label()
        .flattenMerge(flows.size)
        .prioritize()
        .distinctUntilChanged()
    }

    // Tags every alert with the index of the source flow it came from.
    private fun List<Flow<GuidanceAlert>>.label(): Flow<Flow<Labeled>> =
      asFlow().withIndex().map { (index, flow) ->
        flow.map { Labeled(index, it) }
      }

    // A new alert replaces the current one if it comes from the same source or ranks at least as high.
    private fun Flow<Labeled>.prioritize(): Flow<GuidanceAlert> =
      runningReduce { current, next ->
        if (next.label == current.label || priority(next.alert) >= priority(current.alert)) next else current
      }.map { it.alert }
  }
}
