/*
 * Shows a junction panel driven by JunctionViewModel state: the root view is visible only while
 * the state is visible, the image views are filled from the state's SVG strings, and Close asks
 * the view model to close the junction. When the views are bound, it also sets the dark theme flag
 * on the HERE realistic view warning options from the current configuration. It hands those
 * options to the navigator once map setup has finished.
 */
package trucker.feature.guidance.settings.system

import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.caverock.androidsvg.SVG
import com.here.sdk.navigation.Navigator
import com.here.sdk.navigation.RealisticViewWarningOptions
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.here.isDark
import trucker.feature.guidance.settings.data.JunctionRepositoryImpl
import trucker.feature.guidance.settings.presentation.JunctionViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class JunctionFragment : BaseFragment(R.layout.junction_view_fragment) {

    private val viewModel: JunctionViewModel by viewModel()

    private val junctionView by bindView<ImageView>(R.id.junction_view)

    private val signpostView by bindView<ImageView>(R.id.signpost)

    private val close by bindView<Button>(R.id.close)

    /**
     * An available junction shows the junction image, drawn from its SVG text, and None hides
     * both. The first view of the pair is shown and the second hidden.
     */
    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        // The panel, its Close button with it, shows only with a junction.
        requireView().visibility = if (state.visible) View.VISIBLE else View.GONE
        // For an Available state this holds the junction and signpost views as a pair, and for any
        // other state it is null; both images are redrawn on each Available state.
        val junction = when (state) {
            is JunctionViewModel.State.Available -> (junctionView to signpostView).also {
                // SVG.getFromString parses the text and throws SVGParseException if it is not
                // valid SVG; the rendered Picture is wrapped in a PictureDrawable.
                junctionView.setImageDrawable(PictureDrawable(SVG.getFromString(state.junction).renderToPicture()))
                signpostView.setImageDrawable(PictureDrawable(SVG.getFromString(state.signpost).renderToPicture()))
            }
            else -> null
        }
        if (junction == null) {
            junctionView.visibility = View.GONE
            signpostView.visibility = View.GONE
        } else {
            junction.second.visibility = View.GONE
            // Alpha and translation are reset to 1 and 0, so the shown view is fully opaque at its
            // laid-out position whatever values it held before.
            junction.first.apply {
                visibility = View.VISIBLE
                alpha = 1f
                translationX = 0f
            }

            // With clipToOutline off, the image is not clipped to the view's outline shape.
            junction.first.clipToOutline = false
        }
    }

    override suspend fun onBindViews() {

        close.setOnClickListener {
            viewModel.closeJunction()
        }

        // Match the realistic view theme to the current UI mode
        val dark = resources.configuration.isDark
        // The options object is read from the repository's concrete JunctionRepositoryImpl and
        // changed in place, so the darkTheme value stays on that object.
        val realisticViewWarningOptions: RealisticViewWarningOptions =
            (viewModel.updateMapScheme.repository as JunctionRepositoryImpl).realisticViewWarningOptions
        realisticViewWarningOptions.darkTheme = dark
        // The options reach the navigator only after HERE map setup has finished and a navigator
        // exists; otherwise only the stored object changes.
        if (HereSDKManager.isMapInitFinished) {
            val navigator: Navigator? = HereSDKManager.navigator
            navigator?.setRealisticViewWarningOptions(realisticViewWarningOptions)
        }
    }
}
