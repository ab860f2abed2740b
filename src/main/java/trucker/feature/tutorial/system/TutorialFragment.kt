package trucker.feature.tutorial.system

import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.tutorial.presentation.TutorialViewModel
import trucker.feature.tutorial.presentation.TutorialViewModel.State
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class TutorialFragment : BaseFragment<TutorialViewModel>(R.layout.tutorial_fragment) {
    companion object
    val viewModel: TutorialViewModel by viewModel()

    private val introContainer: ViewGroup by bindView(R.id.intro_container)
    private val stepsContainer: ViewGroup by bindView(R.id.steps_container)
    private val proceed: Button by bindView(R.id.proceed)
    private val introSkip: Button by bindView(R.id.intro_skip)
    private val stepsSkipNormal: Button by bindView(R.id.steps_skip_normal)
    private val stepsSkipHighlighted: Button by bindView(R.id.steps_skip_highlighted)
    private val previous: Button by bindView(R.id.previous)
    private val next: Button by bindView(R.id.next)
    private val steps: ViewPager2 by bindView(R.id.steps)
    private val stepIndicator1: ImageView by bindView(R.id.step_indicator_1)
    private val stepIndicator2: ImageView by bindView(R.id.step_indicator_2)
    private val stepIndicator3: ImageView by bindView(R.id.step_indicator_3)
    private val stepIndicator4: ImageView by bindView(R.id.step_indicator_4)
    /**
     * Set by previous/next just before a page change, so the following onPageSelected reports it
     * as a user action; cleared after each selection.
     */
    private var userInteraction: Boolean = false

    override fun onInitializeViews() {
        steps.adapter = TutorialStepAdapter().apply {
            values = emptyList()
        }
    }

    override suspend fun onBindViews() {
        proceed.setOnClickListener {
            viewModel.perform {
                (State::introVisible)(false)
                (State::stepsVisible)(true)
            }
        }
        introSkip.setOnClickListener { viewModel.onSkip() }
        stepsSkipNormal.setOnClickListener { viewModel.onSkip() }
        stepsSkipHighlighted.setOnClickListener { viewModel.onSkip() }
        previous.setOnClickListener {
            userInteraction = true
            // Stays within 0 to 3 only because previous is disabled at index 0 and next at the
            // last index.
            viewModel.onStepChange(viewModel.last().selected - 1, true)
        }
        next.setOnClickListener {
            userInteraction = true
            viewModel.onStepChange(viewModel.last().selected + 1, true)
        }
        steps.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Passes the flag, then resets it so a later page change is not counted as a
                // button press.
                viewModel.onStepChange(position, userInteraction)
                userInteraction = false
            }
        })
    }

    override suspend fun onBindStates() = viewModel.bindStates {
        invisibleWhenFalse(introContainer, State::introVisible)
        invisibleWhenFalse(stepsContainer, State::stepsVisible)
        if (it.stepsVisible) {
            introContainer.animateOut()
            stepsContainer.animateIn()
        }
        enabled(previous, State::previousEnabled)
        enabled(next, State::nextEnabled)
        visible(stepsSkipNormal, State::skipHighlighted.negate())
        visible(stepsSkipHighlighted, State::skipHighlighted)
        // One indicator per fixed index; adding a step needs another indicator here.
        visible(stepIndicator1,
            State::selected transformed { it == 0 })
        visible(stepIndicator2,
            State::selected transformed { it == 1 })
        visible(stepIndicator3,
            State::selected transformed { it == 2 })
        visible(stepIndicator4,
            State::selected transformed { it == 3 })
        // Marking messageWasShown after the first display keeps later state updates from showing
        // the availability message again.
        showError(TutorialViewModel.State::googleServicesAvailability,
            TutorialViewModel.State::messageWasShown,
            TutorialViewModel::perform) {
            (State::messageWasShown)(true)
        }

    }
}
