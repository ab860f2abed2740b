/*
 * Reads, watches and sets whether guidance is active. All three use cases work on one
 * MutableStateFlow, HereSDKManager.INSTANCE.getGuidanceActive(), so a Store is seen at once by
 * Check and by every Observe collector. The flag lives in the HereSDKManager singleton, not in the
 * repository; the injected repository must still be a GuidanceActiveRepositoryImpl, or the cast
 * throws ClassCastException.
 */
package trucker.common.guidance.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import trucker.common.guidance.data.GuidanceActiveRepositoryImpl;
import trucker.common.maps.data.HereSDKManager;
import trucker.library.architecture.domain.UseCase;

public final class GuidanceActiveUseCase {

    private GuidanceActiveUseCase() {
    }

    public static final class Check implements UseCase<Unit, Boolean> {
        public final GuidanceActiveRepository guidanceActiveRepository;

        public Check(GuidanceActiveRepository this$0) {
            this.guidanceActiveRepository = this$0;
        }

        /**
         * Lets callers skip the Unit argument; same result as invoke(Unit.INSTANCE).
         */
        public final Boolean invoke() {
            return invoke(Unit.INSTANCE);
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final Boolean invoke(Unit request) {
            ((GuidanceActiveRepositoryImpl) this.guidanceActiveRepository).getClass();
            // Returns the flag held at the moment of the call, without suspending.
            return HereSDKManager.INSTANCE.getGuidanceActive().getValue();
        }
    }

    public static final class Observe implements UseCase<Unit, StateFlow<Boolean>> {
        public final GuidanceActiveRepository guidanceActiveRepository;

        public Observe(GuidanceActiveRepository this$0) {
            this.guidanceActiveRepository = this$0;
        }

        public final StateFlow<Boolean> invoke() {
            return invoke(Unit.INSTANCE);
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final StateFlow<Boolean> invoke(Unit request) {
            ((GuidanceActiveRepositoryImpl) this.guidanceActiveRepository).getClass();
            // The read-only view lets collectors watch but not set the flag; each gets the current
            // value first, then every change.
            return FlowKt.asStateFlow(HereSDKManager.INSTANCE.getGuidanceActive());
        }
    }

    public static final class Store implements UseCase<Boolean, Unit> {
        public final GuidanceActiveRepository guidanceActiveRepository;

        public Store(GuidanceActiveRepository this$0) {
            this.guidanceActiveRepository = this$0;
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final Unit invoke(Boolean request) {
            ((GuidanceActiveRepositoryImpl) this.guidanceActiveRepository).getClass();
            MutableStateFlow<Boolean> guidanceActive = HereSDKManager.INSTANCE.getGuidanceActive();
            // Setting the value the flow already holds emits nothing, because a StateFlow drops
            // equal values.
            guidanceActive.setValue(request);
            return Unit.INSTANCE;
        }
    }
}
