package trucker.feature.guidance.settings.domain;

import kotlin.Unit;
import trucker.feature.guidance.settings.data.JunctionRepositoryImpl;
import trucker.feature.guidance.settings.model.JunctionView;
import trucker.library.architecture.domain.UseCase;
import com.here.sdk.navigation.Navigator;
import trucker.common.maps.data.HereSDKManager;
import com.here.sdk.navigation.DistanceType;
import com.here.sdk.navigation.RealisticViewVectorImage;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import com.here.sdk.navigation.RealisticViewWarningOptions;

public final class JunctionUseCase {

    private JunctionUseCase() {
    }

    /**
     * Use case that hides any junction view by resetting the shared junction state to
     * JunctionView.None; it leaves the navigator's listener and options untouched.
     */
    public static final class Close implements UseCase {
        public final JunctionRepository repository;

        public Close(JunctionRepository repository) {
            this.repository = repository;
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final Object invoke(Object obj) {
            JunctionRepositoryImpl junctionRepositoryImpl = (JunctionRepositoryImpl) this.repository;
            // Collectors of the flow from Observe see this reset; the argument passed
            // to invoke is ignored.
            junctionRepositoryImpl.values.setValue(JunctionView.None.INSTANCE);
            return Unit.INSTANCE;
        }
    }

    /**
     * Stops junction views: it resets the shared state to JunctionView.None and then detaches the
     * realistic view warning listener from the HERE navigator, so no new views arrive.
     */
    public static final class Disable implements UseCase {
        public final JunctionRepository repository;

        public Disable(JunctionRepository repository) {
            this.repository = repository;
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final Object invoke(Object obj) {
            JunctionRepositoryImpl junctionRepositoryImpl = (JunctionRepositoryImpl) this.repository;
            // State is reset first so the view hides even when the map is not ready and the listener
            // step is skipped.
            junctionRepositoryImpl.values.setValue(JunctionView.None.INSTANCE);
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

    /**
     * Starts junction views on the HERE navigator: it clears any stale view from the shared state,
     * then pushes the repository's stored warning options and installs a listener built around the
     * repository.
     */
    public static final class Enable implements UseCase {
        public final JunctionRepository repository;

        public Enable(JunctionRepository repository) {
            this.repository = repository;
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final Object invoke(Object obj) {
            JunctionRepositoryImpl junctionRepositoryImpl = (JunctionRepositoryImpl) this.repository;
            junctionRepositoryImpl.values.setValue(JunctionView.None.INSTANCE);
            HereSDKManager hereSDKManager = HereSDKManager.INSTANCE;
            // If the map is not initialised or there is no navigator, nothing is registered, and
            // Enable must be invoked again later for views to arrive.
            if (HereSDKManager.isMapInitFinished()) {
                Navigator navigator = HereSDKManager.navigator;
                if (navigator != null) {
                    // Options are set before the listener, so they carry any dark theme flag set
                    // earlier by UpdateMapScheme.
                    navigator.setRealisticViewWarningOptions(junctionRepositoryImpl.realisticViewWarningOptions);
                    navigator.setRealisticViewWarningListener(warning -> {
                        // A passed junction, or one without images, hides the view.
                        RealisticViewVectorImage image = warning.realisticViewVectorImage;
                        junctionRepositoryImpl.values.setValue(warning.distanceType == DistanceType.PASSED || image == null ? JunctionView.None.INSTANCE
                                : new JunctionView.Available(image.junctionViewSvgImageContent, image.signpostSvgImageContent));
                    });
                }
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Exposes the repository's junction state as a read-only StateFlow: collectors get the current
     * value at once and cannot write it. The argument is ignored.
     */
    public static final class Observe implements UseCase<Unit, Flow<JunctionView>> {
        public final JunctionRepository repository;

        public Observe(JunctionRepository repository) {
            this.repository = repository;
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final Flow<JunctionView> invoke(Unit obj) {
            JunctionRepositoryImpl junctionRepositoryImpl = (JunctionRepositoryImpl) this.repository;
            return FlowKt.asStateFlow(junctionRepositoryImpl.values);
        }
    }

    /**
     * Switches the junction view between dark and light styling by setting darkTheme on the
     * repository's shared options object and, when the navigator exists, reapplying those options.
     */
    public static final class UpdateMapScheme implements UseCase {
        public final JunctionRepository repository;

        public UpdateMapScheme(JunctionRepository repository) {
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
}
