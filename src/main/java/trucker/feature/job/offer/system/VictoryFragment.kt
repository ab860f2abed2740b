/*
 * Shows a confirmation screen with a Lottie animation. The toolbar back button, the system back
 * action and the on-screen button all call VictoryViewModel.close(), so the screen has one exit
 * path.
 */
package trucker.feature.job.offer.system

import android.widget.Button

import androidx.appcompat.widget.Toolbar

import com.airbnb.lottie.LottieAnimationView
import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.job.offer.presentation.VictoryViewModel
import trucker.library.mvvm.system.BaseFragment

internal class VictoryFragment : BaseFragment(R.layout.victory_fragment) {

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val animation by bindView<LottieAnimationView>(R.id.received_animation)
    private val backBt by bindView<Button>(R.id.received_button)

    private val viewModel by viewModel<VictoryViewModel>()

    override fun onInitializeViews() {
        configureBack(toolbar)
        configureBackAction {
            viewModel.close()
        }
        // The button adds a third route to the same close call used by both back actions.
        backBt.setOnClickListener {
            viewModel.close()
        }
        // The animation is started once, when the views are first set up.
        animation.playAnimation()
    }
}
