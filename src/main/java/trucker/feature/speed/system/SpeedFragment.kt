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
            speedLimit.setBackgroundResource(if (value.measuredOverLimit) R.drawable.bg_speed_limit_over else R.drawable.bg_speed_limit_normal)
            speedLimit.visibility = VISIBLE
        } else {
            speedLimit.visibility = GONE
        }
        if (value.measured != null) {
            speedActual.text = value.measured
            // With the limit shown, the speed takes the "cut" backgrounds under the sign; alone, the full ones.
            speedActual.setBackgroundResource(when {
                value.limitVisible -> if (value.measuredOverLimit) R.drawable.bg_speed_actual_over_cut else R.drawable.bg_speed_actual_normal_cut
                else -> if (value.measuredOverLimit) R.drawable.bg_speed_actual_over else R.drawable.bg_speed_actual_normal
            })
            speedActual.visibility = VISIBLE
        } else {
            speedActual.visibility = GONE
        }
    }
}
