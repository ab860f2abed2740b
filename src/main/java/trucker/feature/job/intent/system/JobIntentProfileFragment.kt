package trucker.feature.job.intent.system

import android.widget.TextView
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.update
import org.koin.androidx.viewmodel.ext.android.viewModel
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
        // The caption is deliberately empty; only the agreement text and the terms link are
        // configured.
        profileForm.init(
            registerCheckboxCaption = "",
            registerCheckboxText = getString(R.string.text_messages_alert_agreement),
            registerCheckboxLinkToOpen = getString(R.string.terms_and_conditions_url),
            registerCheckboxLinkText = getString(R.string.terms_and_conditions)
        )
    }

    override suspend fun onBindViews() {
        configureBackAction { viewModel.goBack() }
        // Each form callback copies its field into the view-model state. Submit hands
        // viewModel.last() to doLanding.
        profileForm.onUpdate(
            onSubmitAction = {
                viewModel.doLanding(viewModel.last())
            },
            onPhoneNumberUpdateAction = { phoneNumber ->
                viewModel.states.update { it.copy(phoneNumber = phoneNumber) }
            },
            onExperienceUpdateAction = { experience ->
                viewModel.states.update { it.copy(experience = experience) }
            },
            onWebDialogTapAction = {},
            onSmsCheckedChanged = { smsChecked ->
                viewModel.states.update { it.copy(smsChecked = smsChecked) }
                viewModel.logSmsCheckedChanged.logAnalyticEvent(when {
                    // The analytics event is logged after the state update, once per toggle, with
                    // the new checked value.
                    smsChecked -> JobApplicationEvent.SmsChecked
                    else -> JobApplicationEvent.SmsUnchecked
                })
            }
        )
    }

    override suspend fun onBindStates() {
        // Nothing is rendered from state here; form values flow only from the views into state.
        viewModel.bindStates {}
    }
}
