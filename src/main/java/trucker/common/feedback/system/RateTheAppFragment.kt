/*
 * Shows a rate-the-app dialog that cannot be cancelled, whose three buttons each pass one choice
 * to RateTheAppViewModel: rate, remind later, or never ask again. The fragment does not dismiss
 * itself on these clicks.
 */
package trucker.common.feedback.system

import android.content.DialogInterface
import android.widget.Button
import com.truckersreport.hammer.R
import trucker.common.feedback.presentation.RateTheAppViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

class RateTheAppFragment : BaseDialogFragment(R.layout.rate_the_app_fragment) {

    private val viewModel: RateTheAppViewModel by viewModel()

    private val rate: Button by bindView(R.id.rate_the_app)

    private val remindLater: Button by bindView(R.id.remind_later)

    private val notAsk: Button by bindView(R.id.not_ask_again)

    override suspend fun onBindViews() {
        rate.setOnClickListener {
            viewModel.onRate()
        }
        remindLater.setOnClickListener {
            viewModel.onRemindLater()
        }
        notAsk.setOnClickListener {
            viewModel.onNotAsk()
        }
    }

    override fun onInitializeViews() {
        // Blocks a back press or an outside tap from cancelling, so the user has to pick one of
        // the three buttons.
        isCancelable = false
    }

    override fun onCancel(di: DialogInterface) {
        di.dismiss()
    }
}
