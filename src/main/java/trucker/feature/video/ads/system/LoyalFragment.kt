/*
 * Shows the loyal_fragment layout and passes its two user actions, going back and tapping confirm,
 * to a Koin-supplied LoyalViewModel, keeping no logic of its own.
 */
package trucker.feature.video.ads.system

import android.view.View

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class LoyalFragment : BaseFragment(R.layout.loyal_fragment) {

    private val viewModel: LoyalViewModel by viewModel()
    private val confirm: View by bindView(R.id.confirm)

    override fun onInitializeViews() {

        // The back behaviour is whatever LoyalViewModel.backAction decides, so changes to back
        // behaviour belong there.
        configureBackAction(backAction = { viewModel.backAction() })

        confirm.setOnClickListener {
            viewModel.confirmRegistration()
        }
    }
}
