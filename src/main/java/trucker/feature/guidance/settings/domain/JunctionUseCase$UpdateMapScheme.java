/*
 * Switches the junction view between dark and light styling by setting darkTheme on the
 * repository's shared options object and, when the navigator exists, reapplying those options.
 */
package trucker.feature.guidance.settings.domain;

import com.here.sdk.navigation.Navigator;
import com.here.sdk.navigation.RealisticViewWarningOptions;

import kotlin.Unit;

import trucker.common.maps.data.HereSDKManager;
import trucker.feature.guidance.settings.data.JunctionRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class JunctionUseCase$UpdateMapScheme implements UseCase {
    public final JunctionRepository repository;

    public JunctionUseCase$UpdateMapScheme(JunctionRepository repository) {
        this.repository = repository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean; null fails on unboxing.
        Boolean bool = (Boolean) obj;
        RealisticViewWarningOptions realisticViewWarningOptions = ((JunctionRepositoryImpl) this.repository).realisticViewWarningOptions;
        // The object is changed in place, so a later Enable sends the new theme even if the
        // navigator is unavailable now.
        realisticViewWarningOptions.darkTheme = bool.booleanValue();
        if (HereSDKManager.isMapInitFinished()) {
            Navigator navigator = HereSDKManager.navigator;
            if (navigator != null) {
                navigator.setRealisticViewWarningOptions(realisticViewWarningOptions);
            }
        }
        return Unit.INSTANCE;
    }
}
