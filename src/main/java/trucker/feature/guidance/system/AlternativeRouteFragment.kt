/*
 * Shows an alternative route offer as a card, driven by the view model's state, and sends confirm
 * and reject taps back to it. The confirm listener is set anew on each available state so it
 * captures that state's route, while the reject listener is set once.
 */
package trucker.feature.guidance.system

import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.guidance.presentation.AlternativeRouteViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.setTextOrGone

class AlternativeRouteFragment : BaseFragment(R.layout.alternative_route_fragment) {
    private val viewModel by viewModel<AlternativeRouteViewModel>()

    private val eta by bindView<TextView>(R.id.eta)
    private val tta by bindView<TextView>(R.id.tta)
    private val distance by bindView<TextView>(R.id.distance)
    private val confirm by bindView<Button>(R.id.confirm)
    private val reject by bindView<Button>(R.id.reject)

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        requireView().isVisible = state.visible
        if (state is AlternativeRouteViewModel.State.Available) {
            eta.text = state.eta
            tta.setTextOrGone(state.tta)
            distance.setTextOrGone(state.distance)
            reject.text = state.reject
            // Replacing the listener on each emission means accepting always passes the most
            // recently offered route.
            confirm.setOnClickListener { viewModel.onAccept(state.route) }
        }
    }

    override suspend fun onBindViews() {
        // Rejecting clears the offer, so the countdown stops and the card hides.
        reject.setOnClickListener { viewModel.onReject() }
    }
}
