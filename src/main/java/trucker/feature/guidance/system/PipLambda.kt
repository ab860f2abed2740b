/*
 * Treats picture-in-picture as on only when PiP is observed and the view is visible, records each
 * value with setPipMode, and then hands it to onPipModeChanged.
 */
package trucker.feature.guidance.system

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach

internal class PipLambda(
    private val fragment: GuidanceFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val pip = with(fragment.viewModel) {
            // onEach runs upstream of the collector, so setPipMode sees each value before
            // onPipModeChanged does.
            observePiP().combine(visible) { isPiP, isVisible -> isPiP && isVisible }.onEach { setPipMode(it) }
        }
        suspend fun bindAndCollectPip() = fragment.bindBy(pip) {
            fragment.onPipModeChanged(it)
        }
        bindAndCollectPip()
    }
}
