/*
 * Click listener that picks its action by classId. It can run a given view function, hand a close
 * or update value to ViewGroupUtils.invoke, or toggle a map between satellite and normal. It can
 * also load the chosen trailer count or store a weigh station status update. target is cast in
 * each branch, so it must be the type that classId expects. Cases 0 and 2 behave the same.
 */
package trucker.library.mvvm.system

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.transition.ViewGroupUtils
import com.google.android.gms.maps.GoogleMap
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import trucker.common.unit.model.Distance
import trucker.common.unit.model.TruckSpec
import trucker.feature.report.presentation.RoutingQualityReportViewModel
import trucker.feature.report.system.RoutingQualityReportFragment
import trucker.feature.route.plan.presentation.RouteNameResultViewModel
import trucker.feature.route.plan.system.RouteNameResultFragment
import trucker.feature.route.selection.system.SummaryDetailsAdapter
import trucker.feature.truckspec.presentation.TruckNumberOfTrailerViewModel
import trucker.feature.truckspec.system.TruckNumberOfTrailerFragment
import trucker.feature.weigh.stations.data.WeighStationStatusRepositoryImpl
import trucker.feature.weigh.stations.model.WeighStation
import trucker.feature.weigh.stations.presentation.WeighStationStatusViewModel
import trucker.feature.weigh.stations.system.WeighStationStatusFragment

class ViewClickAction(
    private val target: Any,
    private val classId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (classId) {
            0 -> (target as (View) -> Unit)(v)
            1 -> ViewGroupUtils.invoke((target as RoutingQualityReportFragment).let { fragment ->
                (fragment.viewModel as RoutingQualityReportViewModel).closeRoutingQualityReport
            })
            2 -> (target as (View) -> Unit)(v)
            3 -> ViewGroupUtils.invoke((target as RouteNameResultFragment).let { fragment ->
                (fragment.viewModel as RouteNameResultViewModel).closeRoutePlan
            })
            // With no map the click does nothing. Any type other than satellite, terrain for
            // example, switches to satellite.
            4 -> (target as SummaryDetailsAdapter.DestinationViewHolder).map?.apply {
                mapType = if (mapType != GoogleMap.MAP_TYPE_SATELLITE) {
                    GoogleMap.MAP_TYPE_SATELLITE
                } else {
                    GoogleMap.MAP_TYPE_NORMAL
                }
            }
            5 -> (target as TruckNumberOfTrailerFragment).let { fragment ->
                (fragment.viewModel as TruckNumberOfTrailerViewModel).run {
                    // Maps the checked radio button to a trailer count. Any other id, including -1
                    // when nothing is checked, counts as triple.
                    val trailers = when (fragment.numberOfTrailerRadioGroup.checkedRadioButtonId) {
                        R.id.none_trailer -> TruckSpec.NumberOfTrailers.NONE
                        R.id.single_trailer -> TruckSpec.NumberOfTrailers.SINGLE
                        R.id.double_trailer -> TruckSpec.NumberOfTrailers.DOUBLE
                        else -> TruckSpec.NumberOfTrailers.TRIPLE
                    }
                    // load runs in the view model's scope after the click has returned.
                    viewModelScope.launch { load(trailers) }
                }
            }
            else -> (target as WeighStationStatusFragment).let { fragment ->
                (fragment.viewModel as WeighStationStatusViewModel).run {
                    // Builds the update from the last station's id, a zero distance and true. It
                    // writes the update straight into the repository's values before passing
                    // goToUpdate on.
                    val update = WeighStation.NeedStatusUpdate(last().stationId, Distance(0), true)
                    (storeWeighStation.repository as WeighStationStatusRepositoryImpl).values.value = update
                    ViewGroupUtils.invoke(goToUpdate)
                }
            }
        }
    }
}
