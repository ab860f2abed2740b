/*
 * Shows a radio group of five experience choices. It turns the user's pick into a view model call
 * and checks the matching button when state arrives. Clicks go from the group listener in
 * onBindViews to one handler per choice. State flows back through onBindExperience, which maps
 * each Experience value to its button.
 */
package trucker.feature.profile.system

import android.widget.RadioButton
import android.widget.RadioGroup
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.profile.model.Experience
import trucker.feature.profile.presentation.ProfileExperienceViewModel
import trucker.library.mvvm.system.BaseFragment

class ProfileExperienceFragment : BaseFragment(R.layout.profile_experience_fragment) {

    val viewModel by viewModel<ProfileExperienceViewModel>()

    private val experienceGroup by bindView<RadioGroup>(R.id.experience_group)

    private val none by bindView<RadioButton>(R.id.none)
    private val firstMonths by bindView<RadioButton>(R.id.first_months)
    private val secondMonths by bindView<RadioButton>(R.id.second_months)
    private val firstYears by bindView<RadioButton>(R.id.first_years)
    private val secondYears by bindView<RadioButton>(R.id.second_years)

    override suspend fun onBindStates() {
        bindStates(viewModel, ::onBindExperience)
    }

    override suspend fun onBindViews() {
        // Only the five known ids are handled. Any other id, such as -1 when the group is cleared,
        // falls through the when and is ignored.
        experienceGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.none -> viewModel.onNone()
                R.id.first_months -> viewModel.onFirstMonths()
                R.id.second_months -> viewModel.onSecondMonths()
                R.id.first_years -> viewModel.onFirstYears()
                R.id.second_years -> viewModel.onSecondYears()
            }
        }
    }

    // Checks the button of the stored experience; EMPTY checks none.
    private fun onBindExperience(state: ProfileExperienceViewModel.State) {
        // Checking a button in the RadioGroup unchecks its siblings and fires the group listener,
        // so the stored value is passed back to its view model handler. For EMPTY nothing is
        // touched, so a previously checked button stays checked.
        when (state.experience) {
            Experience.NONE -> none
            Experience.FIRST_MONTHS -> firstMonths
            Experience.SECOND_MONTHS -> secondMonths
            Experience.FIRST_YEAR -> firstYears
            Experience.SECOND_YEAR -> secondYears
            Experience.EMPTY -> null
        }?.isChecked = true
    }
}
