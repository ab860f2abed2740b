/*
 * Shows a truck entrance help screen. On every state its header is set to a fixed consent question
 * string. It has two controls that start suspend calls on the view model: the select button calls
 * remove, and the dont-ask text calls dontAsk.
 */
package trucker.feature.place.refinement.system

import android.widget.Button
import android.widget.TextView

import com.truckersreport.hammer.R

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.place.refinement.presentation.TruckEntranceHelpViewModel
import trucker.library.mvvm.system.BaseFragment

class TruckEntranceHelpFragment : BaseFragment(R.layout.truck_entrance_help_fragment) {
    private val viewModel: TruckEntranceHelpViewModel by viewModel()
    private val header by bindView<TextView>(R.id.help_header)
    private val dontAsk by bindView<TextView>(R.id.dont_ask)
    private val select by bindView<Button>(R.id.help_select)

    override suspend fun onBindStates() {
        bindStates(viewModel) {
            header.text = getString(R.string.privacy_truck_entrance_consent_question)
        }
    }

    override suspend fun onBindViews() {
        select.setOnClickListener {
            // Both calls are launched in the view model's scope, not the fragment's, so they keep
            // running when this fragment's view is destroyed and stop only when the view model is
            // cleared.
            viewModel.viewModelScope.launch {
                viewModel.remove()
            }
        }
        dontAsk.setOnClickListener {
            viewModel.viewModelScope.launch {
                viewModel.dontAsk()
            }
        }
    }
}
