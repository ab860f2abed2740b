/*
 * Declares an internal fragment that binds a GuidanceViewModel and has an empty companion.
 */
package trucker.feature.guidance.system

import androidx.fragment.app.Fragment
import trucker.feature.guidance.presentation.GuidanceViewModel

internal class GuidanceFragment : Fragment() {
    val viewModel by viewModel<GuidanceViewModel>()

    companion object
}
