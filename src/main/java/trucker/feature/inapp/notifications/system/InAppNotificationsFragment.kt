package trucker.feature.inapp.notifications.system

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.inapp.notifications.model.InAppNotification
import trucker.feature.inapp.notifications.model.InAppNotification.Warning.Criteria
import trucker.feature.inapp.notifications.model.InAppNotification.Warning.Type
import trucker.feature.inapp.notifications.presentation.InAppNotificationsViewModel
import trucker.feature.inapp.notifications.presentation.InAppNotificationsViewModel.State
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

/**
 * Shows the view model's current notification; hides the view for HiddenState and Message states.
 */
internal class InAppNotificationsFragment : BaseFragment(R.layout.inapp_notification) {

    private val viewModel by viewModel<InAppNotificationsViewModel>()

    private val icon: ImageView by bindView(R.id.inapp_notification_icon)
    private val text: TextView by bindView(R.id.inapp_notification_text)
    private val closeButton: Button by bindView(R.id.inapp_notification_close)
    private val applyButton: Button by bindView(R.id.inapp_notification_apply)
    /**
     * Starting offset of the slide-in, so the view rises 16 dp into place while fading in.
     */
    private val verticalTranslation: Number by lazy { 16.dp(this) }

    override suspend fun onBindStates() {
        viewModel.bindStates {
            when (it) {
                is State.HiddenState,
                is State.Message -> view?.gone()

                is State.PlaceNotification -> {
                    val notification = it.notification
                    // Only priority warnings are tinted red; reminders and job offers use the
                    // primary colour.
                    icon.imageTintList = ColorStateList.valueOf(
                        requireContext().colorOf(
                            when (notification) {
                                is InAppNotification.Warning -> when (notification.type) {
                                    Type.PRIORITY -> R.color.red
                                    else -> R.color.colorPrimary
                                }
                                else -> R.color.colorPrimary
                            }
                        )
                    )
                    icon.setImageResource(
                        when (notification) {
                            is InAppNotification.Warning -> when (notification.type) {
                                Type.PRIORITY -> R.drawable.ic_auto_fix_high
                                Type.REMINDER -> R.drawable.ic_notification
                            }
                            is InAppNotification.JobOffer -> R.drawable.ic_stat_notification
                        }
                    )
                    text.text = getString(
                        when (notification) {
                            is InAppNotification.Warning -> when (notification.type) {
                                // Only these four criteria have priority texts; any other criteria
                                // throws instead of showing a blank message.
                                Type.PRIORITY -> when (notification.criteria) {
                                    Criteria.NO_WORK -> R.string.hailo_ui_warning_no_work_text
                                    Criteria.NO_WORK_TMP -> R.string.hailo_ui_warning_no_work_tmp_text
                                    Criteria.BAD_MEASUREMENT_ACC -> R.string.hailo_ui_warning_bad_measurement_text
                                    Criteria.LOW_VOLUME_LOAD -> R.string.hailo_ui_warning_low_volume_load_text
                                    else -> throw IllegalArgumentException("Invalid notification $notification")
                                }
                                Type.REMINDER -> when (notification.criteria) {
                                    Criteria.LOW_WEIGHT_ACC -> R.string.hailo_ui_reminder_low_weight_text
                                    Criteria.LOW_VOLUME_IMPACT -> when {
                                        notification.context.amount == 1 -> R.string.hailo_ui_reminder_low_volume_impact_one_text
                                        // Amount 1 is checked first, so amount 1 with a volume of
                                        // 1 gets the "one" text. A missing "volume" never matches;
                                        // a non-Int value makes the cast throw.
                                        notification.context.amount == (notification.context["volume"] as Int?) -> R.string.hailo_ui_reminder_low_volume_impact_other_text
                                        else -> R.string.hailo_ui_reminder_low_volume_impact_some_text
                                    }
                                    else -> throw IllegalArgumentException("Invalid notification $notification")
                                }
                            }
                            is InAppNotification.JobOffer -> R.string.job_inappnotification_job_offered
                        }
                    ).render(notification.context)
                    applyButton.setText(
                        when (notification) {
                            is InAppNotification.Warning -> when (notification.type) {
                                Type.PRIORITY -> R.string.hailo_ui_priority_apply
                                Type.REMINDER -> R.string.hailo_ui_reminder_apply
                            }
                            is InAppNotification.JobOffer -> R.string.job_inappnotification_job_open
                        }
                    )
                    closeButton.setText(
                        when (notification) {
                            is InAppNotification.Warning -> when (notification.type) {
                                Type.PRIORITY -> R.string.hailo_ui_priority_close
                                Type.REMINDER -> R.string.hailo_ui_reminder_close
                            }
                            is InAppNotification.JobOffer -> R.string.job_inappnotification_close
                        }
                    )
                }
            }
        }
    }

    override suspend fun onBindViews() {
        requireView().setOnClickListener {
            // Tapping the body only acts on job offers. The view is hidden before the job list
            // opens.
            if ((viewModel.last() as State).notification is InAppNotification.JobOffer) {
                viewModel.states.update { State.HiddenState(true) }
                viewModel.openJobList.invoke()
            }
        }
        closeButton.setOnClickListener {
            viewModel.closeNotification()
        }
        applyButton.setOnClickListener {
            // Read before the state is set to hidden below, so the launched call gets the
            // notification that was on screen.
            val notification = (viewModel.last() as State).notification
            // Runs in the view model's scope so the call is not cancelled when this view goes
            // away.
            viewModel.viewModelScope.launch {
                viewModel.applyForJob(notification)
            }
            viewModel.states.update { State.HiddenState(true) }
        }
    }

    /**
     * Does nothing before the view exists. Alpha goes 0 to 1 while the view slides from 16 dp
     * below to its resting place.
     */
    fun show() {
        view?.let {
            createAppearAnimator(it, 0f, 1f, verticalTranslation.toFloat(), 0f, true).start()
        }
    }

    // Fades and slides the view; makes it visible on start when appearing, hides it on end otherwise.
    private fun createAppearAnimator(
        root: View,
        fromAlpha: Float,
        toAlpha: Float,
        fromTranslation: Float,
        toTranslation: Float,
        appear: Boolean
    ): AnimatorSet {
        val alpha = ObjectAnimator.ofFloat(root, "alpha", fromAlpha, toAlpha)
        val translation = ObjectAnimator.ofFloat(root, "translationY", fromTranslation, toTranslation)
        val set = AnimatorSet()
        set.playTogether(translation, alpha)
        if (appear) {
            // Made visible on start, otherwise a view left gone by an earlier hide would stay
            // unseen for the whole fade-in.
            set.doOnStart { root.visibility = View.VISIBLE }
        } else {
            // Hidden only after the fade ends, so the animation stays visible while it plays.
            set.doOnEnd { root.visibility = View.GONE }
        }
        return set
    }
}
