/*
 * Inflates the rating booster layout and connects its three controls and the back action to the
 * ViewModel, whose handlers start the matching use cases.
 */
package trucker.feature.app.rating.system

import android.widget.ImageView
import android.widget.TextView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.app.rating.presentation.RatingBoosterViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class RatingBoosterFragment : BaseFragment(R.layout.rating_booster_fragment) {

    /**
     * Obtained lazily from Koin, which must also supply the three use cases the constructor needs.
     */
    private val viewModel: RatingBoosterViewModel by viewModel()

    private val close by bindView<ImageView>(R.id.app_booster_close)
    private val rateUs by bindView<TextView>(R.id.app_booster_rate_us)
    private val notSatisfied by bindView<TextView>(R.id.app_booster_not_satisfied)

    override suspend fun onBindViews() {
        // Back is routed to the same handler as the close icon, so both count as a close.
        configureBackAction { viewModel.onClose() }
        close.setOnClickListener { viewModel.onClose() }
        rateUs.setOnClickListener { viewModel.onRate() }
        notSatisfied.setOnClickListener { viewModel.onNotSatisfied() }
    }
}
