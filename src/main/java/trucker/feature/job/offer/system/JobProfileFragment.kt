/*
 * Shows the job application profile form and keeps it in step with JobProfileViewModel. Form
 * callbacks write licenses, experience and the SMS choice straight into the view model's mutable
 * states, and the state binding then redraws the form from that same state. The apply button and
 * back navigation are passed on to the view model, and errors it emits appear as long toasts. Form
 * text is set once in onInitializeViews, apart from these bindings.
 */
package trucker.feature.job.offer.system

import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.truckersreport.hammer.R

import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.common.analytic.model.AnalyticEvent
import trucker.common.profile.system.ProfileInformationForm
import trucker.feature.job.offer.model.JobApplicationEvent
import trucker.feature.job.offer.presentation.JobProfileViewModel
import trucker.library.mvvm.system.BaseFragment

internal class JobProfileFragment : BaseFragment(R.layout.job_profile_fragment) {

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val jobApplyForm by bindView<ProfileInformationForm>(R.id.job_apply_form)

    private val viewModel by viewModel<JobProfileViewModel>()

    override suspend fun onBindViews() {
        // Back navigation goes through the view model's close instead of being handled by the
        // fragment itself.
        configureBackAction { viewModel.close() }
        // Form edits are copied straight into the view model state. Driver type changes are ignored, and
        // SMS toggling also logs a checked or unchecked analytic event.
        jobApplyForm.onUpdate(
            onApply = { viewModel.applyForJob() },
            onLicensesChanged = { new -> viewModel.states.update { it.copy(licenses = new) } },
            onExperienceChanged = { new -> viewModel.states.update { it.copy(experience = new) } },
            onSmsOption = { new ->
                viewModel.states.update { it.copy(smsOption = new) }

                val event: AnalyticEvent = if (new) {
                    JobApplicationEvent.SmsChecked
                } else {
                    JobApplicationEvent.SmsUnchecked
                }

                viewModel.logSmsCheckedChanged.logAnalyticEvent(event)
            },
            onDriverTypeChanged = { }
        )
    }

    override suspend fun onBindEvents() {
        // The replayed error, if any, is dropped, so only errors raised after binding show a toast. A
        // null resource or a detached fragment shows nothing.
        bindBy(viewModel.errorEvents.asSharedFlow().drop(viewModel.errorEvents.replayCache.size)) { stringRes ->
            stringRes.let { activity?.let { activity -> Toast.makeText(activity, it, Toast.LENGTH_LONG).show() } }
        }
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            with(jobApplyForm) {
                // Redraws the form fields and the SMS opt-in visibility from state, including
                // values the form just wrote through its own callbacks.
                bindProfile(state.licenses, state.experience, state.showSmsOptIn)
            }
            // A null flag counts as false, so a section stays hidden until the state sets it; for
            // example, showDriverType null and showLicenses true gives showDriverInfo(false,
            // true).
            jobApplyForm.showDriverInfo(state.showDriverType ?: false, state.showLicenses ?: false)
        }
    }

    override fun onInitializeViews() {
        configureBack(toolbar)
        // The privacy policy link and its visible label are read from separate string resources.
        jobApplyForm.init(
            title = getString(R.string.job_apply_title),
            smsInfo = getString(R.string.text_messages_alert_agreement),
            privacyPolicyLink = getString(R.string.terms_and_conditions_url),
            privacyPolicy = getString(R.string.terms_and_conditions)
        )
    }

    override fun onDestroyView() {
        // The keyboard is hidden before the base class tears down the view, so it does not stay
        // open once the form is gone.
        hideKeyboard()
        super.onDestroyView()
    }

}
