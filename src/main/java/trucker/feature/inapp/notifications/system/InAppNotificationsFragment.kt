package trucker.feature.inapp.notifications.system

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.inapp.notifications.model.InAppNotification
import trucker.feature.inapp.notifications.presentation.InAppNotificationsViewModel
import trucker.feature.inapp.notifications.presentation.InAppNotificationsViewModel.State
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.common.design.system.dpToPx
import trucker.library.mvvm.system.setTextText

/**
 * Shows the view model's current notification; hides the view for HiddenState.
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
    private val verticalTranslation: Number by lazy { requireContext().dpToPx(16) }

    override suspend fun onBindStates() {
        viewModel.bindStates { state ->
            when (state) {
                is State.ProfileReminderState -> {
                    // The fragment is shown before its contents are filled in. The apply and close
                    // buttons appear together, depending on showButtons.
                    show()
                    icon.setImageResource(R.drawable.ic_hat)
                    text.setTextText(state.text)
                    applyButton.isVisible = state.showButtons
                    closeButton.isVisible = state.showButtons
                }

                is State.JopOfferState -> {
                    // Job offers use the same text view as reminders, but hide both buttons; a tap
                    // on the notification opens the job list.
                    show()
                    icon.setImageResource(R.drawable.ic_monetization_on)
                    text.setTextText(state.text)
                    val target = getString(R.string.job_offer_read_more)
                    val span = ForegroundColorSpan(resources.getColor(R.color.colorPrimary, null))
                    // Highlights the first "read more" once the text is laid out; without one the
                    // text stays plain.
                    text.post {
                        val index = text.text.indexOf(target)
                        if (index >= 0) {
                            text.text = SpannableStringBuilder(text.text).apply {
                                setSpan(span, index, index + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                    applyButton.isVisible = false
                    closeButton.isVisible = false
                }

                is State.HiddenState -> {
                    // Either fades the view out or hides it at once; nothing happens without a view.
                    view?.let { root ->
                        if (state.animated) {
                            createAppearAnimator(root, 1f, 0f, 0f, verticalTranslation.toFloat(), false).start()
                        } else {
                            root.isVisible = false
                        }
                    }
                    // Only a non-blank text is shown as a toast.
                    if (state.toastOnApplyText.isNotBlank()) {
                        Toast.makeText(requireContext(), state.toastOnApplyText, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override suspend fun onBindViews() {
        requireView().setOnClickListener {
            // Tapping the body only acts on job offers. The view is hidden before the job list
            // opens.
            if (viewModel.last().notification is InAppNotification.JobOffer) {
                viewModel.states.update { State.HiddenState(true) }
                viewModel.openJobList()
            }
        }
        closeButton.setOnClickListener {
            viewModel.closeNotification()
        }
        applyButton.setOnClickListener {
            // Read before the state is set to hidden below, so the launched call gets the
            // notification that was on screen.
            val notification = viewModel.last().notification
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
