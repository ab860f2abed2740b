/*
 * Renders a driver profile summary from DriversProfileViewModel state into four value TextViews.
 * It also forwards taps on clickable blocks to onProfile with the matching ProfileStep. The main
 * info block passes null instead of a step. Back actions are routed to the view model's onBack,
 * and the toolbar is configured once in onInitializeViews.
 */
package trucker.feature.profile.system

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.common.profile.model.ProfileStep
import trucker.feature.profile.presentation.DriversProfileViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

internal class DriversProfileFragment : BaseFragment(R.layout.driver_profile_fragment) {

    val viewModel by viewModel<DriversProfileViewModel>()

    private val toolbar by bindView<Toolbar>(R.id.toolbar)

    private val driverType by bindView<TextView>(R.id.driver_type)
    private val experience by bindView<TextView>(R.id.work_experience)
    private val equipment by bindView<TextView>(R.id.equipment)
    private val endorsement by bindView<TextView>(R.id.endorsement)

    private val mainInfoBlock by bindView<View>(R.id.main_info_block)
    private val driverTypeBlock by bindView<View>(R.id.driver_type_block)
    private val workExperienceBlock by bindView<View>(R.id.work_experience_block)
    private val equipmentBlock by bindView<View>(R.id.equipment_block)
    private val endorsementBlock by bindView<View>(R.id.endorsement_block)

    override suspend fun onBindStates() {
        // bindStates hands each view model state to render, so the four values always reflect the
        // latest state.
        bindStates(viewModel, ::render)
    }

    override suspend fun onBindViews() {
        configureBackAction { viewModel.onBack() }

        // This block passes null rather than a step, unlike the four step blocks below, which each
        // pass their own ProfileStep.
        mainInfoBlock.setOnClickListener { viewModel.onProfile(null) }

        driverTypeBlock.setOnClickListener { viewModel.onProfile(ProfileStep.DRIVER_TYPE) }
        workExperienceBlock.setOnClickListener { viewModel.onProfile(ProfileStep.EXPERIENCE) }
        equipmentBlock.setOnClickListener { viewModel.onProfile(ProfileStep.EQUIPMENT) }
        endorsementBlock.setOnClickListener { viewModel.onProfile(ProfileStep.ENDORSEMENT) }
    }

    private fun render(state: DriversProfileViewModel.State) {
        // The raw driver type is shown with only its first letter capitalized, so "COMPANY"
        // becomes "Company"; an empty type stays empty and falls back to the placeholder.
        driverType.bindSelectedValue(state.driverType.lowercase().replaceFirstChar { it.uppercase() })
        experience.bindSelectedValue(state.experienceText)
        equipment.bindSelectedValue(state.equipmentText)
        endorsement.bindSelectedValue(state.endorsementText)
    }

    override fun onInitializeViews() {
        toolbar.configureBack()
    }
}

/** Shows the chosen value, or "Not selected" while the step is not filled. */
internal fun TextView.bindSelectedValue(value: String) {
    text = value.ifEmpty { "Not selected" }
    // isActivated is true only for a non-empty value, so filled steps get the activated view state
    // and the "Not selected" placeholder does not.
    isActivated = value.isNotEmpty()
}
