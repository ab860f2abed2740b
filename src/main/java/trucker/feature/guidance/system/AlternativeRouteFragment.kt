package trucker.feature.guidance.system

import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.guidance.presentation.AlternativeRouteViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class AlternativeRouteFragment : BaseFragment(R.layout.alternative_route_fragment) {
    /**
     * Koin resolves this view model scoped to this fragment's lifecycle.
     */
    private val viewModel by viewModel<AlternativeRouteViewModel>()

    private val eta by bindView<TextView>(R.id.eta, this)
    private val tta by bindView<TextView>(R.id.tta, this)
    private val distance by bindView<TextView>(R.id.distance, this)
    private val confirm by bindView<Button>(R.id.confirm, this)
    private val reject by bindView<Button>(R.id.reject, this)

    override suspend fun onBindStates() = bindStates(viewModel) {
        Unit
    }

    override suspend fun onBindViews() {
        // Rejecting only pops this screen off the back stack; the view model is not told, so
        // nothing is recorded for the rejection.
        reject.setOnClickListener { findNavController().navigateUp() }
    }
}
