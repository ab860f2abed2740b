/*
 * Shows eight equipment checkboxes that mirror the view model's state and send each user toggle
 * back to it. State arrives through onBindStates, which hands each State to onBindEquipment to set
 * every box. Toggles go out through onCheckedChanged, which this fragment receives because
 * onBindViews registers it on all eight boxes. Both directions use the same eight bound views, so
 * a box must be added to the fields, the listener list, the when branch and the state binding
 * together.
 */
package trucker.feature.profile.system

import android.widget.CheckBox
import android.widget.CompoundButton
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.profile.presentation.ProfileEquipmentViewModel
import trucker.library.mvvm.system.BaseFragment

class ProfileEquipmentFragment : BaseFragment(R.layout.profile_equiment_fragment), CompoundButton.OnCheckedChangeListener {

    val viewModel by viewModel<ProfileEquipmentViewModel>()

    private val dryVan by bindView<CheckBox>(R.id.dry_van)
    private val flatbed by bindView<CheckBox>(R.id.flatbed)
    private val refrigerated by bindView<CheckBox>(R.id.refrigerated)
    private val tanker by bindView<CheckBox>(R.id.tanker)
    private val autoHauler by bindView<CheckBox>(R.id.auto_hauler)
    private val intermodal by bindView<CheckBox>(R.id.intermodal)
    private val ltl by bindView<CheckBox>(R.id.ltl)
    private val specialized by bindView<CheckBox>(R.id.specialized)

    override suspend fun onBindStates() {
        bindStates(viewModel, ::onBindEquipment)
    }

    /**
     * A box left out of this list would never report toggles, even though onBindEquipment still
     * sets it.
     */
    override suspend fun onBindViews() {
        (listOf(dryVan, flatbed, refrigerated, tanker, autoHauler, intermodal, ltl, specialized)).forEach { checkbox ->
            checkbox.setOnCheckedChangeListener(this)
        }
    }

    /**
     * Views are matched by identity against the bound fields. Any other button reaching this
     * listener throws IllegalStateException through error.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        with(buttonView) {
            when (this) {
                dryVan -> viewModel.onDryVan(isChecked)
                flatbed -> viewModel.onFlatbed(isChecked)
                refrigerated -> viewModel.onRefrigerated(isChecked)
                tanker -> viewModel.onTanker(isChecked)
                autoHauler -> viewModel.onAutoHauler(isChecked)
                intermodal -> viewModel.onIntermodal(isChecked)
                ltl -> viewModel.onLtl(isChecked)
                specialized -> viewModel.onSpecialized(isChecked)
                else -> error("wrong view")
            }
        }
    }

    /**
     * CheckBox calls its listener whenever setChecked changes the value. A box that differs from
     * the state therefore also passes through onCheckedChanged and reports the same value back to
     * the view model.
     */
    private fun onBindEquipment(state: ProfileEquipmentViewModel.State) {
        dryVan.isChecked = state.dryVan
        flatbed.isChecked = state.flatbed
        refrigerated.isChecked = state.refrigerated
        tanker.isChecked = state.tanker
        autoHauler.isChecked = state.autoHauler
        intermodal.isChecked = state.intermodal
        ltl.isChecked = state.ltl
        specialized.isChecked = state.specialized
    }
}
