/*
 * A dialog for choosing none, single or double trailers and confirming the choice. Radio
 * selections go to the view model's select. Each new state enables or disables the confirm button
 * and checks the radio button that matches the state.
 */
package trucker.feature.truckspec.system

import android.widget.Button
import android.widget.RadioGroup
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.unit.model.TruckSpec
import trucker.feature.truckspec.presentation.TruckNumberOfTrailerViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class TruckNumberOfTrailerFragment : BaseDialogFragment(R.layout.truck_number_of_trailer_fragment) {

    private val viewModel by viewModel<TruckNumberOfTrailerViewModel>()
    private val numberOfTrailerRadioGroup: RadioGroup by bindView(R.id.number_of_trailers_group)
    private val confirm: Button by bindView(R.id.confirm)

    override suspend fun onBindViews() {
        confirm.setOnClickListener { viewModel.performConfirmAction() }
        // Any other id, such as -1 when the group is cleared, matches no branch and is ignored.
        numberOfTrailerRadioGroup.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.none_trailer -> viewModel.select(TruckSpec.NumberOfTrailers.NONE)
                R.id.single_trailer -> viewModel.select(TruckSpec.NumberOfTrailers.SINGLE)
                R.id.double_trailer -> viewModel.select(TruckSpec.NumberOfTrailers.DOUBLE)
            }
        }
    }

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        confirm.isEnabled = state.isConfirmAllowed
        val id = when (state.numberOfTrailers) {
            TruckSpec.NumberOfTrailers.NONE -> R.id.none_trailer
            TruckSpec.NumberOfTrailers.SINGLE -> R.id.single_trailer
            else -> R.id.double_trailer
        }
        // When the ids differ, check() fires the listener above, which calls select with the value
        // the state already holds. The guard keeps a matching state from re-checking the group.
        if (numberOfTrailerRadioGroup.checkedRadioButtonId != id) numberOfTrailerRadioGroup.check(id)
    }

}
