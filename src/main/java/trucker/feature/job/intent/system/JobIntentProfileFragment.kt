/*
 * Collects a driver's licenses, experience and SMS opt-in in a shared profile form. The form's
 * change callbacks write into the view model's state flow. Each state it emits is bound back into
 * the form and the headings, so every edit comes back as a new bind. On apply, the view model's
 * last() value is passed to doLanding, and then the screen navigates to the thanks step.
 */
package trucker.feature.job.intent.system

import android.widget.TextView
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.update
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.navigation.fragment.findNavController
import trucker.common.profile.system.ProfileInformationForm
import trucker.feature.job.intent.presentation.JobIntentProfileViewModel
import trucker.feature.job.offer.model.JobApplicationEvent
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class JobIntentProfileFragment : BaseFragment(R.layout.profile_verification_fragment) {
    val viewModel: JobIntentProfileViewModel by viewModel()
    private val topTitle: TextView by bindView(R.id.topTitle)
    private val subTitle: TextView by bindView(R.id.subTitle)
    private val subTitle2: TextView by bindView(R.id.subTitle2)
    val profileForm: ProfileInformationForm by bindView(R.id.profile_form)

    override fun onInitializeViews() {
        // The form's SMS agreement text and its terms label and link come from string resources.
        profileForm.init(
            title = "",
            smsInfo = getString(R.string.text_messages_alert_agreement),
            privacyPolicyLink = getString(R.string.terms_and_conditions_url),
            privacyPolicy = getString(R.string.terms_and_conditions)
        )
    }

    override suspend fun onBindViews() {
        // The back action goes through the view model, not straight to the navigation controller.
        configureBackAction { viewModel.goBack() }
        // The license, experience and SMS callbacks each replace one field through update on the
        // state flow. Driver-type changes are not stored. In onApply, the navigate call comes
        // right after doLanding, in the same click.
        profileForm.onUpdate(
            onApply = {
                viewModel.doLanding(viewModel.last())
                findNavController().navigate(R.id.action_jobProfileIntent_to_jobThanks)
            },
            onLicensesChanged = { licenses ->
                viewModel.states.update { it.copy(licenses = licenses) }
            },
            onExperienceChanged = { experience ->
                viewModel.states.update { it.copy(experience = experience) }
            },
            onDriverTypeChanged = {},
            onSmsOption = { smsChecked ->
                viewModel.states.update { it.copy(smsOption = smsChecked) }
                viewModel.logSmsCheckedChanged.logAnalyticEvent(when {
                    // The event follows the new checkbox value: true logs SmsChecked and false
                    // logs SmsUnchecked. It is logged after the state holds the same value.
                    smsChecked -> JobApplicationEvent.SmsChecked
                    else -> JobApplicationEvent.SmsUnchecked
                })
            }
        )
    }

    override suspend fun onBindStates() {
        // The texts come from remote config; the form shows the profile's answers.
        viewModel.bindStates { state ->
            topTitle.text = state.title
            subTitle.text = state.description1
            subTitle2.text = state.description2
            // This runs on every emission, including those caused by the form's own callbacks.
            profileForm.bindProfile(state.licenses, state.experience, state.showSmsOptIn)
            // Both flags are nullable. Null counts as false, so those sections stay hidden until a
            // value is set.
            profileForm.showDriverInfo(state.showDriverType ?: false, state.showLicenses ?: false)
        }
    }
}
