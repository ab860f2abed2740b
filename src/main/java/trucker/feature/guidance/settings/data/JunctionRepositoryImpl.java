/*
 * Keeps the junction-view state for guidance settings: a state flow that begins at
 * JunctionView.None, and realistic-view warning options built once in the constructor with a 16:9
 * aspect ratio and darkTheme off. Both fields are public and final, so callers share the same flow
 * and the same options object for the repository's lifetime.
 */
package trucker.feature.guidance.settings.data;

import com.here.sdk.navigation.AspectRatio;
import com.here.sdk.navigation.RealisticViewWarningOptions;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.settings.domain.JunctionRepository;
import trucker.feature.guidance.settings.model.JunctionView;

public final class JunctionRepositoryImpl implements JunctionRepository
{
    public final MutableStateFlow<JunctionView> values;
    public final RealisticViewWarningOptions realisticViewWarningOptions;

    public JunctionRepositoryImpl() {
        // Starts as JunctionView.None, so collectors get a defined "no junction view" state before
        // any update arrives.
        this.values = StateFlowKt.MutableStateFlow(JunctionView.None.INSTANCE);
        AspectRatio aspectRatio = AspectRatio.ASPECT_RATIO_16_X_9;
        RealisticViewWarningOptions realisticViewWarningOptions = new RealisticViewWarningOptions();
        realisticViewWarningOptions.aspectRatio = aspectRatio;
        realisticViewWarningOptions.darkTheme = false;
        this.realisticViewWarningOptions = realisticViewWarningOptions;
    }
}
