/*
 * Groups four use cases over one map mode flow: Load reads its current value, Observe exposes it
 * read-only, Store sets a mode and Reset returns it to Discover. Each casts its repository to
 * MapModeRepositoryImpl and uses that object's values flow. Use cases built with the same
 * repository therefore share one mode, and any other implementation throws ClassCastException.
 */
package trucker.common.maps.domain;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import trucker.common.maps.data.MapModeRepositoryImpl;
import trucker.common.maps.model.MapMode;
import trucker.library.architecture.domain.UseCase;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;


/**
 * Container of the MapModeUseCase use cases.
 */
public final class MapModeUseCase {
    private MapModeUseCase() {
    }

    public static final class Load implements UseCase<Unit, MapMode> {

      public final MapModeRepository repository;

      public Load(MapModeRepository repository) {
        // getClass throws NullPointerException on a null repository, so the failure surfaces at
        // construction rather than at the first call.
        repository.getClass();
        this.repository = repository;
      }

      @Override
      @NotNull public final MapMode invoke(Unit unit) {
        unit.getClass();
        // Gives a one-time snapshot; callers that must follow later changes use Observe instead.
        return ((MapModeRepositoryImpl) this.repository).values.getValue();
      }
    }

    public static final class Observe implements UseCase<Unit, StateFlow<MapMode>> {

      public final MapModeRepository repository;

      public Observe(MapModeRepository repository) {
        repository.getClass();
        this.repository = repository;
      }

      @Override
      @NotNull public final StateFlow<MapMode> invoke(Unit unit) {
        unit.getClass();
        // The read-only view leaves writes to Store and Reset.
        return FlowKt.asStateFlow(((MapModeRepositoryImpl) this.repository).values);
      }
    }

    public static final class Reset implements UseCase {

      public final MapModeRepository repository;

      public Reset(MapModeRepository repository) {
        repository.getClass();
        this.repository = repository;
      }

      @Override
      public final Object invoke(Unit unit) {
        unit.getClass();
        MapModeRepositoryImpl mapModeRepositoryImpl = (MapModeRepositoryImpl) this.repository;
        mapModeRepositoryImpl.getClass();
        // Reset always writes Discover; if the mode is already Discover, collectors see no new
        // emission because a StateFlow skips equal values.
        mapModeRepositoryImpl.values.setValue(MapMode.Discover.INSTANCE);
        return Unit.INSTANCE;
      }
    }

    public static final class Store implements UseCase<MapMode, Unit> {

      public final MapModeRepository repository;

      public Store(MapModeRepository repository) {
        repository.getClass();
        this.repository = repository;
      }

      @Override
      public final Unit invoke(MapMode mode) {
        // A null value throws on the check below.
        mode.getClass();
        MapModeRepositoryImpl mapModeRepositoryImpl = (MapModeRepositoryImpl) this.repository;
        mapModeRepositoryImpl.getClass();
        mapModeRepositoryImpl.values.setValue(mode);
        return Unit.INSTANCE;
      }
    }
}
