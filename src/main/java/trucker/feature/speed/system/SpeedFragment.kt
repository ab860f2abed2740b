package trucker.feature.speed.system

import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.speed.presentation.SpeedViewModel
import trucker.library.mvvm.system.BaseFragment

internal class SpeedFragment : BaseFragment(R.layout.speed_fragment) {

    private val viewModel by viewModel<SpeedViewModel>()

    private val speedLimit by bindView<TextView>(R.id.speed_limit)
    val speedActual by bindView<TextView>(R.id.speed_actual)

    /**
     * Each reading is shown with its unit only when visible; otherwise its view is hidden
     * with GONE, so it takes no space in the layout.
     */
    override suspend fun onBindStates() = bindStates(viewModel) { value ->
        if (value.limitVisible) {
            speedLimit.text = value.limit
            speedLimit.visibility = VISIBLE
        } else {
            speedLimit.visibility = GONE
        }
        if (value.measured != null) {
            speedActual.text = value.measured
            speedActual.visibility = VISIBLE
        } else {
            speedActual.visibility = GONE
        }
    }
}
