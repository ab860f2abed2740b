/*
 * Final profile step that shows which earlier steps are filled and finishes or goes back.
 * onBindProfile marks each step's image as activated from the view model state. The finish button
 * logs analytics only for a fully filled profile, then always navigates to the driver profile. The
 * notification flag on the finish use case decides whether the job offer event is also logged.
 */
package trucker.feature.profile.system

import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.profile.model.JobOfferProfileFilledEvent
import trucker.feature.profile.model.ProfileFilledEvent
import trucker.feature.profile.presentation.ProfileFinishViewModel
import trucker.library.mvvm.system.BaseFragment

class ProfileFinishFragment : BaseFragment(R.layout.profile_finish_fragment) {

    val viewModel by viewModel<ProfileFinishViewModel>()

    private val toolbar by bindView<Toolbar>(R.id.toolbar)

    private val finish by bindView<Button>(R.id.finish)
    private val back by bindView<Button>(R.id.back)

    private val driverType by bindView<ImageView>(R.id.image_driver_type)
    private val experience by bindView<ImageView>(R.id.image_experience)
    private val endorsement by bindView<ImageView>(R.id.image_endorsement)
    private val equipment by bindView<ImageView>(R.id.image_equipment)

    override suspend fun onBindStates() {
        bindStates(viewModel, ::onBindProfile)
    }

    override suspend fun onBindViews() {
        // Both events are logged before navigation, so they are sent even though the screen is
        // then left.
        finish.setOnClickListener {
            val finishUseCase = viewModel.finish
            // A partially filled profile skips all logging and only navigates.
            if (viewModel.profileFullyFilled) {
                finishUseCase.logProfileFilled.logAnalyticEvent(ProfileFilledEvent.Full.INSTANCE)
                // Profiles opened from a notification also report the job offer event once
                if (finishUseCase.profileFromNotification()) {
                    finishUseCase.logAnalyticEvent(JobOfferProfileFilledEvent.INSTANCE)
                    // After the flag is cleared, later finishes from the same state no longer meet
                    // the notification condition.
                    finishUseCase.setProfileFromNotification(false)
                }
            }
            // Runs whether or not the profile is full.
            finishUseCase.goToDriverProfile()
        }
        back.setOnClickListener { viewModel.goBack() }
    }

    override fun onInitializeViews() {
        configureBack(toolbar)
    }

    // A filled step shows its image activated (checked), an unfilled one not.
    private fun onBindProfile(state: ProfileFinishViewModel.State) {
        driverType.isActivated = !state.driverTypeNotFilled
        experience.isActivated = !state.experienceNotFilled
        endorsement.isActivated = !state.endorsementNotFilled
        equipment.isActivated = !state.equipmentNotFilled
    }
}
