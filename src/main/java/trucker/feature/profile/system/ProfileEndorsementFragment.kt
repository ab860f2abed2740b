/*
 * Binds six endorsement checkboxes to ProfileEndorsementViewModel. State values set each box, and
 * the fragment itself acts as the single listener for every box. It routes each toggle to the view
 * model handler chosen for that box. Because one listener object serves all boxes,
 * onCheckedChanged tells them apart by comparing the view with the bound fields.
 */
package trucker.feature.profile.system

import android.widget.CheckBox
import android.widget.CompoundButton

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.profile.presentation.ProfileEndorsementViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

internal class ProfileEndorsementFragment :
    BaseFragment(R.layout.profile_endorsement_fragment),
    CompoundButton.OnCheckedChangeListener {

    private val viewModel: ProfileEndorsementViewModel by viewModel()
    private val tripleTrailers: CheckBox by bindView(R.id.triple_trailers)
    private val passenger: CheckBox by bindView(R.id.passenger)
    private val tankVehicles: CheckBox by bindView(R.id.tank_vehicles)
    private val hazardous: CheckBox by bindView(R.id.hazardous)
    private val tankerHazmat: CheckBox by bindView(R.id.tanker_hazmat)
    private val transportationWorker: CheckBox by bindView(R.id.transportation_worker)

    override suspend fun onBindStates() {
        // Once listeners are set, a box whose value changes here calls its handler with that same
        // value. CompoundButton stays silent when the value is unchanged. The triple_trailers box
        // pairs with doubleTrailers and transportation_worker with transportationWorker, so keep both when
        // blocks in step.
        bindStates(viewModel) { state ->
            tripleTrailers.isChecked = state.doubleTrailers
            passenger.isChecked = state.passenger
            tankVehicles.isChecked = state.tankVehicles
            hazardous.isChecked = state.hazardousMaterials
            tankerHazmat.isChecked = state.tankerHazmat
            transportationWorker.isChecked = state.transportationWorker
        }
    }

    override suspend fun onBindViews() {
        // Listeners are attached only here. A box left out of this list never reports its toggles.
        // A box added here but not to the when in onCheckedChanged ends in error.
        listOf(
            tripleTrailers,
            passenger,
            tankVehicles,
            hazardous,
            tankerHazmat,
            transportationWorker,
        ).forEach { it.setOnCheckedChangeListener(this) }
    }

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // The when yields a function reference, which is then called with isChecked. Any other
        // view throws IllegalStateException from error.
        when (buttonView) {
            tripleTrailers       -> viewModel::onDoubleTrailers
            tankVehicles         -> viewModel::onTankVehicles
            hazardous            -> viewModel::onHazardousMaterials
            tankerHazmat         -> viewModel::onHazmat
            transportationWorker -> viewModel::onSchoolBus
            passenger            -> viewModel::onPassenger
            else                 -> error("wrong view")
        }(isChecked)
    }
}
