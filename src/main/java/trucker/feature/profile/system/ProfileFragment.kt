/*
 * Runs a paged profile setup flow in which the current page is the ProfileStep held in the view
 * model's state. On first creation the fragment seeds that state from its arguments. After that,
 * the state alone sets the pager position, and the continue button either advances the state one
 * step or finishes. Each page change activates the matching step numbers in the progress view, so
 * data flows one way: click, then state, then pager, then indicator.
 */
package trucker.feature.profile.system

import android.os.Bundle
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.truckersreport.hammer.R

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.common.profile.model.ProfileStep
import trucker.feature.profile.model.ProfileFilledEvent
import trucker.feature.profile.presentation.ProfileViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

internal class ProfileFragment : BaseFragment(R.layout.profile_fragment) {

    private val viewModel by viewModel<ProfileViewModel>()

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val profileProgressView by bindView<ProfileProgressView>(R.id.profile_progress_view)
    private val pager by bindView<ViewPager2>(R.id.pager)
    private val back by bindView<Button>(R.id.back)
    private val continueSetUp by bindView<Button>(R.id.continue_set_up)

    override suspend fun onBindViews() {
        // The system back action and the on-screen back button both go to the same view model
        // call.
        configureBackAction { viewModel.onBack() }

        back.setOnClickListener { viewModel.onBack() }
        continueSetUp.setOnClickListener {
            // The state is read at click time, so the filled events logged below belong to the
            // step being left, not the one being entered.
            val state = viewModel.last()
            when (state.step) {
                ProfileStep.DRIVER_TYPE -> {
                    viewModel.logStep3Filled()
                    viewModel.logProfileFilled.logAnalyticEvent(ProfileFilledEvent.DriverType.INSTANCE)
                }
                ProfileStep.EXPERIENCE -> {
                    viewModel.logStep4Filled()
                    viewModel.logProfileFilled.logAnalyticEvent(ProfileFilledEvent.XP.INSTANCE)
                }
                ProfileStep.ENDORSEMENT -> {
                    viewModel.logStep5Filled()
                    viewModel.logProfileFilled.logAnalyticEvent(ProfileFilledEvent.Endorsement.INSTANCE)
                }
                ProfileStep.EQUIPMENT -> {
                    viewModel.logStep6Filled()
                    viewModel.logProfileFilled.logAnalyticEvent(ProfileFilledEvent.Equipment.INSTANCE)
                }
            }

            // The next step is the enum entry after the current one by ordinal, so ordinal 1 leads
            // to entries[2]. The last entry has no next step, which ends the flow.
            val nextStep = state.step.ordinal.let {
                if (it == ProfileStep.entries.size - 1) {
                    null
                } else {
                    val nextIndex = state.step.ordinal + 1
                    ProfileStep.entries[nextIndex]
                }
            }
            // In single-step mode the flow finishes after the current step.
            val goNext = if (state.singleStep) null else nextStep

            // Moving forward only writes the new step into the state, and the pager follows
            // through the binding in onBindStates.
            if (goNext != null) {
                viewModel.states.update {
                    it.copy(step = goNext)
                }
            } else {
                viewModel.goFinish()
            }
        }
    }

    override suspend fun onBindStates() {
        // The page is chosen by ordinal, so pager page indexes must match ProfileStep ordinals.
        viewModel.bindStates { state ->
            pager.currentItem = state.step.ordinal
        }
    }

    override fun onInitializeViews() {
        configureBack(toolbar)

        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Every step number up to and including the selected page is activated. For
                // example, position 2 activates the first three numbers and clears the rest.
                profileProgressView.stepViewsList.forEachIndexed { index, stepViews ->
                    stepViews.numberText.isActivated = index <= position
                }
            }
        })
        pager.adapter = ProfileAdapter(this)
        pager.offscreenPageLimit = 1
        // Swiping is disabled, so the page changes only through state updates.
        pager.isUserInputEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are applied only on a fresh start. On restore, the existing state is kept, so
        // the current step is not reset to the argument.
        val resumeStep = savedInstanceState == null
        if (resumeStep) {
            val arguments = arguments
            val step = arguments?.getSerializable("profileStep") as? ProfileStep
                    ?: ProfileStep.DRIVER_TYPE
            val singleStep = arguments?.getBoolean("singleStep") ?: false
            // The start event for a single-step run is logged once, for the requested step.
            if (singleStep) {
                lifecycleScope.launch {
                    when (step) {
                        ProfileStep.DRIVER_TYPE -> viewModel.logStartDriverTypeSingleStep()
                        ProfileStep.EXPERIENCE -> viewModel.logStartXPSingleStep()
                        ProfileStep.ENDORSEMENT -> viewModel.logStartEndorsementSingleStep()
                        ProfileStep.EQUIPMENT -> viewModel.logStartEquipmentSingleStep()
                    }
                }
            }
            viewModel.states.update { it.copy(step = step, singleStep = singleStep) }
        }
    }
}
