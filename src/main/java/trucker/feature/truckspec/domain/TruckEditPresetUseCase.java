/*
 * Load, Observe and Store read and write one state flow, the values field, reached by casting the
 * repository to TruckEditPresetRepositoryImpl. What Store sets is what Load returns next and what
 * Observe's collectors receive. StoreGoToNumber only navigates, with an action built from the same
 * Navigation and a fixed integer argument.
 */
package trucker.feature.truckspec.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.common.unit.model.TruckSpec;
import trucker.feature.truckspec.data.TruckEditPresetRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * The truck preset being edited, shared by the edit screen and its dialogs.
 */
public final class TruckEditPresetUseCase {

  private TruckEditPresetUseCase() {
  }

  public static final class Load implements UseCase<Unit, TruckSpec> {

    public final TruckEditPresetRepository repository;

    public Load(TruckEditPresetRepository repository) {
      this.repository = repository;
    }

    /**
     * Reads the current spec at once and ignores the input, so it never suspends.
     */
    @Override
    public final TruckSpec invoke(Unit input) {
      return ((TruckEditPresetRepositoryImpl) repository).values.getValue();
    }
  }

  public static final class Observe implements UseCase<Unit, StateFlow<TruckSpec>> {

    public final TruckEditPresetRepository repository;

    public Observe(TruckEditPresetRepository repository) {
      this.repository = repository;
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public final StateFlow<TruckSpec> invoke(Unit input) {
      // This is a read-only view of the same flow, so it also receives values stored after it was
      // handed out.
      return FlowKt.asStateFlow(((TruckEditPresetRepositoryImpl) repository).values);
    }
  }

  public static final class Store implements UseCase<TruckSpec, Unit> {

    public final TruckEditPresetRepository repository;

    public Store(TruckEditPresetRepository repository) {
      this.repository = repository;
    }

    /**
     * StateFlow compares values with equals, so storing a spec equal to the current one sends
     * collectors no new emission.
     */
    @Override
    public final Unit invoke(TruckSpec spec) {
      ((TruckEditPresetRepositoryImpl) repository).values.setValue(spec);
      return Unit.INSTANCE;
    }
  }

  public static final class StoreGoToNumber implements UseCase<Unit, Unit> {

    public final TruckSpecNavigation navigation;

    public StoreGoToNumber(TruckSpecNavigation navigation) {
      this.navigation = navigation;
    }

    @Override
    public final Unit invoke(Unit input) {
      Navigation navigation = (Navigation) this.navigation;
      navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 26));
      return Unit.INSTANCE;
    }
  }
}
