package trucker.feature.guidance.alert.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.guidance.alert.presentation.GuidanceAlertViewModel
import trucker.library.mvvm.system.BaseFragment

/**
 * The alert banner of guidance_alert_container: icon, text and a close button, shown while the
 * state says so. Its views are built here (no layout of its own).
 */
class GuidanceAlertFragment : BaseFragment(0) {
    val viewModel: GuidanceAlertViewModel by viewModel()

    private lateinit var icon: ImageView
    private lateinit var text: TextView
    private lateinit var close: ImageButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        icon = ImageView(context)
        text = TextView(context)
        close = ImageButton(context).apply { setImageResource(android.R.drawable.ic_menu_close_clear_cancel) }
        return LinearLayout(context).apply {
            addView(icon)
            addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(close)
        }
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            requireView().isVisible = state.panelVisible
            icon.isVisible = state.icon != null
            state.icon?.let { icon.setImageResource(it) }
            text.text = state.text
            close.isVisible = state.closeVisible
            // closed, the banner hides at once: an ignored weigh station's alert flow is silent until the truck has moved on
            close.setOnClickListener { viewModel.close(state.closeEffect); requireView().isVisible = false }
        }
    }
}
