/*
 * Stops junction views: it resets the shared state to JunctionView$None and then detaches the
 * realistic view warning listener from the HERE navigator, so no new views arrive.
 */
package trucker.feature.guidance.settings.domain;

import com.here.sdk.navigation.Navigator;

import kotlin.Unit;

import trucker.common.maps.data.HereSDKManager;
import trucker.feature.guidance.settings.data.JunctionRepositoryImpl;
import trucker.feature.guidance.settings.model.JunctionView$None;
import trucker.library.architecture.domain.UseCase;

public final class JunctionUseCase$Disable implements UseCase {
    public final JunctionRepository repository;

    public JunctionUseCase$Disable(JunctionRepository repository) {
        this.repository = repository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Object obj) {
        JunctionRepositoryImpl junctionRepositoryImpl = (JunctionRepositoryImpl) this.repository;
        // State is reset first so the view hides even when the map is not ready and the listener
        // step is skipped.
        junctionRepositoryImpl.values.updateState(null, JunctionView$None.INSTANCE);
        HereSDKManager hereSDKManager = HereSDKManager.INSTANCE;
        // Before map init finishes, or with no navigator, nothing is detached.
        if (HereSDKManager.isMapInitFinished()) {
            Navigator navigator = HereSDKManager.navigator;
            if (navigator != null) {
                navigator.setRealisticViewWarningListener(null);
            }
        }
        return Unit.INSTANCE;
    }
}
