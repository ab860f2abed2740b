/*
 * Groups two use cases over the map init state: Observe hands out a read-only view of it and Store
 * writes a new value. Both cast their repository to MapInitRepositoryImpl, so another
 * implementation throws ClassCastException. Both still work on the static HereSDKManager.mapInit
 * flow, so every instance shares one state whatever repository it got.
 */
package trucker.common.maps.domain;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import trucker.common.maps.data.HereSDKManager;
import trucker.common.maps.data.MapInitRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import trucker.common.maps.model.MapInit;

/**
 * Container of the MapInitUseCase use cases.
 */
public final class MapInitUseCase {
    private MapInitUseCase() {
    }

    public static final class Observe implements UseCase<Unit, StateFlow<MapInit>> {

      public final MapInitRepository repository;

      public Observe(MapInitRepository repository) {
        // getClass only forces a NullPointerException when the repository is null, so a missing
        // dependency fails at construction.
        repository.getClass();
        this.repository = repository;
      }

      @Override
      @NotNull public final StateFlow<MapInit> invoke(Unit unit) {
        unit.getClass();
        ((MapInitRepositoryImpl) this.repository).getClass();
        // asStateFlow wraps the shared flow so callers can collect it but cannot set it; writes go
        // through Store.
        return FlowKt.asStateFlow(HereSDKManager.mapInit);
      }
    }

    public static final class Store implements UseCase<MapInit, Unit> {

      public final MapInitRepository repository;

      public Store(MapInitRepository repository) {
        repository.getClass();
        this.repository = repository;
      }

      /** Publishes the given map init state to the shared HERE SDK state flow. */
      @Override
      public final Unit invoke(MapInit mapInit) {
        mapInit.getClass();
        ((MapInitRepositoryImpl) this.repository).getClass();
        MutableStateFlow<MapInit> state = HereSDKManager.mapInit;
        state.getClass();
        // Because this is a StateFlow, setting a value equal to the current one emits nothing to
        // collectors.
        state.setValue(mapInit);
        return Unit.INSTANCE;
      }

      @Override
      public final Object invoke(Unit unit) {
        invoke((MapInit) (Object) unit);
        return Unit.INSTANCE;
      }
    }
}
