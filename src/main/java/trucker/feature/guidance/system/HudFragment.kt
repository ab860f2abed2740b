/*
 * Shows a heads-up strip for a point of interest, driven by the states of HudViewModel, and opens
 * HUD settings when the strip is tapped. onBindViews wires the tap to navigation. onBindStates
 * shows the panel only for Poi states, then fills three optional labels, the title, the remaining
 * distance and the icon from that state. showLabel hides each label that is null on its own.
 */
package trucker.feature.guidance.system

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import androidx.navigation.fragment.findNavController

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.guidance.presentation.HudViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.textOf

class HudFragment : BaseFragment(R.layout.hud_fragment) {

    private val viewModel by viewModel<HudViewModel>()

    private val firstLabel by bindView<TextView>(R.id.hud_first_label)
    private val secondLabel by bindView<TextView>(R.id.hud_second_label)
    private val thirdLabel by bindView<TextView>(R.id.hud_third_label)
    private val title by bindView<TextView>(R.id.hud_title)
    private val distance by bindView<TextView>(R.id.hud_distance)
    private val icon by bindView<ImageView>(R.id.hud_icon)
    private val panel by bindView<ViewGroup>(R.id.main_panel)

    override suspend fun onBindViews() {
        panel.setOnClickListener {
            findNavController().navigate(R.id.action_guidance_to_hudSettings)
        }
    }

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        // Nothing ahead (Empty) hides the strip.
        panel.isVisible = state is HudViewModel.State.Poi
        // Non-Poi states stop here, so while the panel is hidden its views keep whatever the last
        // Poi state set.
        if (state !is HudViewModel.State.Poi) return@bindStates
        showLabel(view = firstLabel, label = state.firstLabel)
        showLabel(view = secondLabel, label = state.secondLabel)
        showLabel(view = thirdLabel, label = state.thirdLabel)
        title.setText(state.title)
        distance.text = state.remainingDistance
        icon.setImageResource(state.icon)
    }

    companion object {

        // Shows the label's text, background and icon, or hides the view when there is no label.
        private fun showLabel(
            view: TextView,
            label: HudViewModel.State.Label?
        ) {
            if (label != null) {
                view.text = view.context.textOf(label.text)
                view.setBackgroundResource(label.background)
                // ID_NULL leaves the start drawable empty when the label has no icon, which clears
                // an icon left from an earlier state; the other three drawable slots are always
                // cleared.
                view.setCompoundDrawablesWithIntrinsicBounds(label.icon ?: ResourcesCompat.ID_NULL, 0, 0, 0)
            }
            // A null label only hides the view, so the view keeps its previous text and
            // background.
            view.isVisible = label != null
        }
    }
}
