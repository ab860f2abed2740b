/*
 * Shows a maneuver direction hint that the user can close. Each state sets the direction text and
 * shows or hides the whole fragment view. The close button reports the dismissal to the view
 * model.
 */
package trucker.feature.guidance.system

import android.view.View
import androidx.core.view.isVisible
import android.widget.TextView

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.guidance.presentation.ManeuverDirectionHintViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class ManeuverDirectionHintFragment : BaseFragment(R.layout.maneuver_direction_hint) {

    private val viewModel by viewModel<ManeuverDirectionHintViewModel>()

    private val direction by bindView<TextView>(R.id.maneuver_direction_text)
    private val close by bindView<View>(R.id.maneuver_direction_close)

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        direction.text = state.direction
        // Toggles the fragment's root view rather than only the text, so the close button is
        // hidden along with it.
        requireView().isVisible = state.isVisible
    }

    override fun onInitializeViews() {
        close.setOnClickListener {
            viewModel.onClose()
        }
    }
}
