/*
 * Starts junction views on the HERE navigator: it clears any stale view from the shared state,
 * then pushes the repository's stored warning options and installs a listener built around the
 * repository.
 */
package trucker.feature.guidance.settings.domain;

import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule$$ExternalSyntheticLambda1;
import com.here.sdk.navigation.Navigator;

import kotlin.Unit;

import trucker.common.maps.data.HereSDKManager;
import trucker.feature.guidance.settings.data.JunctionRepositoryImpl;
import trucker.feature.guidance.settings.model.JunctionView$None;
import trucker.library.architecture.domain.UseCase;

public final class JunctionUseCase$Enable implements UseCase {
    public final JunctionRepository repository;

    public JunctionUseCase$Enable(JunctionRepository repository) {
        this.repository = repository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Object obj) {
        JunctionRepositoryImpl junctionRepositoryImpl = (JunctionRepositoryImpl) this.repository;
        junctionRepositoryImpl.values.updateState(null, JunctionView$None.INSTANCE);
        HereSDKManager hereSDKManager = HereSDKManager.INSTANCE;
        // If the map is not initialised or there is no navigator, nothing is registered, and
        // Enable must be invoked again later for views to arrive.
        if (HereSDKManager.isMapInitFinished()) {
            Navigator navigator = HereSDKManager.navigator;
            if (navigator != null) {
                // Options are set before the listener, so they carry any dark theme flag set
                // earlier by UpdateMapScheme.
                navigator.setRealisticViewWarningOptions(junctionRepositoryImpl.realisticViewWarningOptions);
                navigator.setRealisticViewWarningListener(new TransportClientModule$$ExternalSyntheticLambda1(junctionRepositoryImpl, 23));
            }
        }
        return Unit.INSTANCE;
    }
}
