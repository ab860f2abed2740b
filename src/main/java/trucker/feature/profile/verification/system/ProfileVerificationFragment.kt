/*
 * Shows the profile verification screen: three heading texts plus a profile information form whose
 * edits are forwarded one by one to ProfileVerificationViewModel. User input goes from the form
 * callbacks into the view model. The view model answers through states and one-off events. States
 * set the texts, the apply button and which driver fields are shown. onInitializeViews fills in
 * the form's fixed texts, and the bind hooks attach the listeners and collectors.
 */
package trucker.feature.profile.verification.system

import android.widget.TextView
import android.widget.Toast
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.asSharedFlow
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.profile.system.ProfileInformationForm
import trucker.feature.profile.verification.presentation.ProfileVerificationViewModel
import trucker.feature.profile.verification.presentation.ProfileVerificationViewModel.Event
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.setTextText

class ProfileVerificationFragment : BaseFragment(R.layout.profile_verification_fragment) {
    private val viewModel: ProfileVerificationViewModel by viewModel()
    private val topTitle by bindView<TextView>(R.id.topTitle)
    private val subTitle by bindView<TextView>(R.id.subTitle)
    private val subTitle2 by bindView<TextView>(R.id.subTitle2)

    private val profileForm by bindView<ProfileInformationForm>(R.id.profile_form)

    override suspend fun onBindViews() {
        //back button behave as phone exit button
        configureBackAction { viewModel.exitApp() }
        //edit info form, to apply after editing and save user data
        profileForm.onUpdate(
            onApply = { viewModel.actionButtonPressed() },
            onLicensesChanged = { licenses -> viewModel.changeLicenses(licenses) },
            onExperienceChanged = { experience -> viewModel.changeExperience(experience) },
            onDriverTypeChanged = { type -> viewModel.changeDriveType(type) },
            onSmsOption = { agreed -> viewModel.agreeToReceiveSms(agreed) }
        )
    }

    override fun onInitializeViews() {
                // The form gets an empty title, because the heading on this screen comes from
                // topTitle and the two subtitles set in onBindStates.
                profileForm.init(
            title = "",
            smsInfo = getString(R.string.text_messages_alert_agreement),
            privacyPolicyLink = getString(R.string.terms_and_conditions_url),
            privacyPolicy = getString(R.string.terms_and_conditions)
        )
    }

    override suspend fun onBindEvents() {
        //handle triggered events
        viewModel.events.asSharedFlow().bindBy { event ->
            when (event) {
                // On an unauthorized result, the apply button is enabled again so the user can
                // press it once more, and a long toast shows the reachability error message.
                Event.UserNotAuthorized -> {
                    profileForm.bindApply(true)
                    Toast.makeText(
                        requireContext(),
                        R.string.reachability_error_message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override suspend fun onBindStates() {
        viewModel.bindStates { state ->
            topTitle.setTextText(state.title)
            subTitle.setTextText(state.description1)
            subTitle2.setTextText(state.description2)
            // Every later state sets the apply button again from buttonEnabled, so the enable done
            // on UserNotAuthorized lasts only until the next state arrives.
            profileForm.bindApply(state.buttonEnabled)
            // Null flags count as false, so the driver type and licenses parts stay hidden until a
            // state sets them to true.
            profileForm.showDriverInfo(
                state.showDriverType ?: false,
                state.showLicenses ?: false
            )
        }
    }
}
