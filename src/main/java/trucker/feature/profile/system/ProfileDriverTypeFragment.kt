/*
 * Keeps a group of driver type radio buttons in two-way sync with ProfileDriverTypeViewModel.
 * onBindStates checks the button that matches the current state. The group listener set in
 * onBindViews turns each user check into a fresh state plus a next-button event. Both when blocks
 * pair the same ids with the same DriverTypes values, so a change to one needs the same change in
 * the other.
 */
package trucker.feature.profile.system

import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.lifecycle.viewModelScope

import com.truckersreport.hammer.R

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.common.profile.model.DriverTypes
import trucker.feature.profile.presentation.ProfileDriverTypeViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

internal class ProfileDriverTypeFragment : BaseFragment(R.layout.profile_driver_type_fragment) {

    private val viewModel: ProfileDriverTypeViewModel by viewModel()
    private val driverTypeGroup: RadioGroup by bindView(R.id.driver_type_group)
    private val companyDriver: RadioButton by bindView(R.id.company_driver)
    private val leaseOperator: RadioButton by bindView(R.id.lease_operator)
    private val ownerOperator: RadioButton by bindView(R.id.owner_operator)
    private val independentOperator: RadioButton by bindView(R.id.independent_operator)
    private val fleetManager: RadioButton by bindView(R.id.fleet_manager)
    private val other: RadioButton by bindView(R.id.other)

    /**
     * If the group listener is already attached, checking an unchecked button here runs it. That
     * rewrites the state and sends OnStandNextButtonClicked as though the user had chosen.
     */
    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            val button: RadioButton? =
                when (state.driverType) {
                    DriverTypes.COMPANY_DRIVER       -> companyDriver
                    DriverTypes.LEASE_OPERATOR       -> leaseOperator
                    DriverTypes.OWNER_OPERATOR       -> ownerOperator
                    DriverTypes.INDEPENDENT_OPERATOR -> independentOperator
                    DriverTypes.FLEET_MANAGER        -> fleetManager
                    DriverTypes.OTHER                -> other
                    else                             -> null
                }
            // EMPTY and any unmapped type leave the buttons as they are. Checking one button
            // unchecks the previously checked one, because RadioGroup keeps at most one child
            // checked.
            button?.isChecked = true
        }
    }

    override suspend fun onBindViews() {
        driverTypeGroup.setOnCheckedChangeListener { _, checkedId ->
            val type: DriverTypes =
                when (checkedId) {
                    R.id.company_driver       -> DriverTypes.COMPANY_DRIVER
                    R.id.lease_operator       -> DriverTypes.LEASE_OPERATOR
                    R.id.owner_operator       -> DriverTypes.OWNER_OPERATOR
                    R.id.independent_operator -> DriverTypes.INDEPENDENT_OPERATOR
                    R.id.fleet_manager        -> DriverTypes.FLEET_MANAGER
                    R.id.other                -> DriverTypes.OTHER
                    else                      -> DriverTypes.EMPTY
                }

            viewModel.states.update { ProfileDriverTypeViewModel.State(type) }

            viewModel.viewModelScope.launch {
                viewModel.send(ProfileDriverTypeViewModel.Event.OnStandNextButtonClicked)
            }
        }
    }
}
