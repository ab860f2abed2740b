/*
 * Shows one switch per hazardous-material state and turns each toggle into a reduction of the view
 * model's state. Rows are inflated from the list item layout and bound from the submitted list.
 * The switch listener rewrites the view model's hazMats list so that only the entry for that
 * material changes. The fragment then submits that new list back to this adapter.
 */
package trucker.feature.truckspec.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.setTextId
import trucker.common.android.system.Switch
import trucker.feature.truckspec.model.TruckPresetEvent
import trucker.feature.truckspec.presentation.HazMatViewModel
import trucker.feature.truckspec.presentation.HazMatViewModel.State.HazMatState
import trucker.library.mvvm.system.NOPMDCAdapter

class HazMatListAdapter(
    val viewModel: HazMatViewModel
) : ListAdapter<HazMatState, HazMatListAdapter.HazMatViewHolder>(NOPMDCAdapter()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HazMatViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.haz_mat_list_item, parent, false)
            .run(::HazMatViewHolder)
    }

    override fun onBindViewHolder(holder: HazMatViewHolder, position: Int) {
        val state = getItem(position)
        holder.enabled.run {
            setTextId(state.label)
            isChecked = state.enabled
            // The listener is replaced on every bind, so a recycled row always reports toggles for
            // the state it was most recently bound to.
            setOnCheckedChangeListener { _, isSelected ->
                viewModel.apply {
                    // Entries are matched by hazMat rather than by adapter position, so the update
                    // still hits the right entry if the list changed after binding.
                    val hazMat = state.hazMat
                    logAnalyticEvent(TruckPresetEvent.HazMatSwitched)
                    // Toggle only the switched hazardous material in the current state
                    reduce { current ->
                        current.copy(hazMats = current.hazMats.map {
                            // Example: with [A on, B off], turning B's switch on gives [A on, B
                            // on], with order and every other entry kept as they were.
                            if (it.hazMat == hazMat) it.copy(enabled = isSelected) else it
                        })
                    }
                }
            }
        }
    }

    class HazMatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val enabled by bindView<Switch>(R.id.enabled)
    }

}
