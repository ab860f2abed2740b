/*
 * Turns a checked experience radio button into an Experience value and writes it as the fragment
 * view model's new state. It then sends the positive-click event, so a single selection both
 * records the answer and moves the flow on.
 */
package trucker.feature.profile.system

import android.widget.RadioGroup

import androidx.lifecycle.viewModelScope

import com.truckersreport.hammer.R

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import trucker.common.profile.model.Experience
import trucker.feature.profile.presentation.ProfileExperienceViewModel

class ExperienceCheckedListener(private val fragment: ProfileExperienceFragment) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(
        group: RadioGroup,
        checkedId: Int
    ) {
        with(fragment) {
            val viewModel = this.viewModel
            val experience =
                when (checkedId) {
                    R.id.first_months  -> Experience.FIRST_MONTHS
                    R.id.second_months -> Experience.SECOND_MONTHS
                    R.id.first_years   -> Experience.FIRST_YEAR
                    R.id.second_years  -> Experience.SECOND_YEAR
                    R.id.none          -> Experience.NONE
                    else               -> Experience.EMPTY
                }

            // update runs synchronously before launch, so the new experience is already in states
            // when send handles OnPositiveClick.
            viewModel.states.update { ProfileExperienceViewModel.State(experience) }

            viewModel.viewModelScope.launch {
                viewModel.send(ProfileExperienceViewModel.Event.OnPositiveClick)
            }
        }
    }
}
