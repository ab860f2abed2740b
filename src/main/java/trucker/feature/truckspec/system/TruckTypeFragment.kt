/*
 * Lists truck presets in a RecyclerView whose adapter receives the view model, so row actions go
 * straight back to it. Each new state replaces the adapter's list. Both the toolbar back button
 * and the back action registered in onBindViews call goBack, so either path leaves through the
 * view model.
 */
package trucker.feature.truckspec.system

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.truckspec.presentation.TruckTypeViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.configureAsList

internal class TruckTypeFragment :
    BaseFragment(R.layout.truck_type_fragment) {

    private val viewModel: TruckTypeViewModel by viewModel()
    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    val truckPresets by bindView<RecyclerView>(R.id.truck_presets)

    override fun onInitializeViews() {
        toolbar.configureBack {
            viewModel.goBack()
        }
        // With no item animator, list updates swap rows without change animations.
        truckPresets.itemAnimator = null
        truckPresets.addItemDecoration(ItemOffsetDecoration())
        truckPresets.configureAsList(
            TruckTypeAdapter(viewModel),
            ItemDivider.NONE
        )
    }

    override suspend fun onBindStates() = bindStates(
        viewModel,
    ) { state ->
        (truckPresets.adapter as TruckTypeAdapter).submitList(state.list)
    }

    override suspend fun onBindViews() {
        configureBackAction {
            viewModel.goBack()
        }
    }


}
