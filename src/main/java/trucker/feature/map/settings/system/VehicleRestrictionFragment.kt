package trucker.feature.map.settings.system

import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.truckersreport.hammer.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.android.system.Switch
import trucker.common.android.system.checkedChanges
import trucker.common.maps.model.VehicleRestriction
import trucker.feature.map.settings.presentation.VehicleRestrictionViewModel
import trucker.library.mvvm.system.BaseFragment

internal class VehicleRestrictionFragment : BaseFragment(R.layout.vehicle_restriction_fragment) {
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val vehicleRestrictionsGroup: RadioGroup by bindView(R.id.vehicle_restrictions_group)
    private val showRestrictionLine: Switch by bindView(R.id.show_restriction_line)

    private val viewModel: VehicleRestrictionViewModel by viewModel()

    override fun onInitializeViews() {
        toolbar.configureBack()
        // Only a tap stores a choice: a state shown late (check fires the group's listener) must not store itself back over a newer tap.
        vehicleRestrictionsGroup.children.forEach { choice -> choice.setOnClickListener { viewModel.changeVehicleRestriction(choice.id.vehicleRestriction) } }
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) {
            showRestrictionLine.isEnabled = it.showRestrictionLineAvailable
            showRestrictionLine.isChecked = it.showRestrictionLine

            // This exhaustive when over the enum must stay in step with vehicleRestriction below.
            // A new VehicleRestriction value needs a button id in both places.
            when (it.vehicleRestriction) {
                VehicleRestriction.OFF -> R.id.off
                VehicleRestriction.ACTIVE_ONLY -> R.id.active_only
                VehicleRestriction.ACTIVE_INACTIVE -> R.id.active_inactive
                VehicleRestriction.ACTIVE_INACTIVE_DIFFERENTIATED -> R.id.active_inactive_differentiated
            }.also(vehicleRestrictionsGroup::check)
        }
    }

    override suspend fun onBindViews() {
        // coroutineScope suspends until the collector finishes, so onBindViews does not return
        // while it runs. Cancelling the caller stops it.
        coroutineScope {
            // Only the first switch emission is skipped.
            showRestrictionLine.checkedChanges()
                .drop(1)
                .onEach { viewModel.changeShowRestrictionLineEnabled(it) }
                .launchIn(this)
        }
    }

    /**
     * This is the inverse of the mapping in onBindStates. An unmapped id throws
     * IllegalStateException on its tap.
     */
    private val Int.vehicleRestriction
        get() = when (this) {
            R.id.off -> VehicleRestriction.OFF
            R.id.active_only -> VehicleRestriction.ACTIVE_ONLY
            R.id.active_inactive -> VehicleRestriction.ACTIVE_INACTIVE
            R.id.active_inactive_differentiated -> VehicleRestriction.ACTIVE_INACTIVE_DIFFERENTIATED
            else -> unknownVehicleRestriction()
        }

    private fun Int.unknownVehicleRestriction(): Nothing = throw IllegalStateException("Unknown vehicle restriction $this")
}
