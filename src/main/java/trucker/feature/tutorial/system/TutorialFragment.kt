/*
 * Draws the tutorial view model's state into an intro screen, a ViewPager2 of steps with four
 * indicator images, and skip buttons, and sends clicks and page changes back to the view model.
 * Previous and next clicks set userInteraction before asking for the neighbouring step, so the
 * page selection and state bind that follow treat that change as user-driven. The state bind
 * clears the flag afterwards. When the state reports Play services as unavailable, the skip
 * buttons are disabled and a Play Services dialog or a toast is shown, guarded by the
 * messageWasShown flag.
 */
package trucker.feature.tutorial.system

import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import android.widget.Button
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.tutorial.presentation.TutorialViewModel
import trucker.library.mvvm.system.BaseFragment

class TutorialFragment : BaseFragment(R.layout.tutorial_fragment) {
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
     * True between a previous or next click and the next page selection or state bind. It is
     * passed on as the user-action argument and also decides whether setCurrentItem animates.
     */
    private var userInteraction: Boolean = false

    override fun onInitializeViews() {
        // The adapter starts empty, and the first state bind fills it with the steps because an
        // empty list differs from them.
        steps.adapter = TutorialStepAdapter().apply {
            values = emptyList<Any>()
        }
    }

    override suspend fun onBindViews() {
        proceed.setOnClickListener {
            // Switching from intro to steps reduces the state directly, without going through a
            // view model method.
            viewModel.reduce { it.copy(introVisible = false, stepsVisible = true) }
        }
        introSkip.setOnClickListener { viewModel.onSkip() }
        stepsSkipNormal.setOnClickListener { viewModel.onSkip() }
        stepsSkipHighlighted.setOnClickListener { viewModel.onSkip() }
        previous.setOnClickListener {
            userInteraction = true
            // Uses the last emitted selection. Previous is disabled at index 0 and next at the
            // last index, which keeps the computed index inside the step list.
            viewModel.onStepChange(viewModel.last().selected - 1, true)
        }
        next.setOnClickListener {
            userInteraction = true
            viewModel.onStepChange(viewModel.last().selected + 1, true)
        }
        steps.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Swipes arrive here with userInteraction false, so they are reported as non-user
                // changes. The flag is then cleared for the following page.
                viewModel.onStepChange(position, userInteraction)
                userInteraction = false
            }
        })
    }

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        val selected = state.selected
        // Four fixed indicators map to step indexes 0 to 3, and only the one equal to selected is
        // highlighted; adding a step needs another indicator here.
        fun Int.drawable() = if (this == selected) R.drawable.indicator_selected else R.drawable.indicator_none
        introContainer.isVisible = state.introVisible
        stepsContainer.isVisible = state.stepsVisible
        previous.isEnabled = state.previousEnabled
        next.isEnabled = state.nextEnabled
        (steps.adapter as TutorialStepAdapter).apply {
            // Comparing the lists skips notifyDataSetChanged on the state updates where the steps
            // stay the same.
            if (values != state.steps) {
                values = state.steps
                notifyDataSetChanged()
            }
        }
        // Animates the scroll only when the change came from a button; otherwise the pager jumps
        // straight to the page.
        steps.setCurrentItem(selected, userInteraction)
        stepIndicator1.setImageResource(0.drawable())
        stepIndicator2.setImageResource(1.drawable())
        stepIndicator3.setImageResource(2.drawable())
        stepIndicator4.setImageResource(3.drawable())
        stepsSkipNormal.isVisible = !state.skipHighlighted
        stepsSkipHighlighted.isVisible = state.skipHighlighted
        userInteraction = false
        val available = state.googleServicesAvailability.isServicesAvailable
        // All three skip buttons are disabled while services are unavailable, so the user cannot
        // leave the tutorial through them.
        introSkip.isEnabled = available
        stepsSkipNormal.isEnabled = available
        stepsSkipHighlighted.isEnabled = available
        // Marking messageWasShown after the first display keeps later state updates from showing
        // the availability message again. With no activity attached, nothing is shown or marked.
        val resultCode = state.googleServicesAvailability.resultCode
        val activity = activity
        if (!state.messageWasShown && resultCode != ConnectionResult.SUCCESS && activity != null) {
            // User-resolvable errors get the Play Services dialog, everything else a toast.
            val dialog = when (resultCode) {
                ConnectionResult.SERVICE_MISSING, ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
                ConnectionResult.SERVICE_DISABLED, ConnectionResult.SERVICE_INVALID ->
                    GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode, GOOGLE_SERVICES_REQUEST, null)
                else -> null
            }
            // A null dialog, whether from the else branch or returned by getErrorDialog, falls
            // back to the toast.
            dialog?.show() ?: Toast.makeText(activity, R.string.google_play_services_not_supported, Toast.LENGTH_LONG).show()
            viewModel.reduce { it.copy(messageWasShown = true) }
        }
    }

    private companion object {
        /**
         * Request code handed to getErrorDialog for the resolution it starts from the activity.
         */
        const val GOOGLE_SERVICES_REQUEST = 2040
    }
}
