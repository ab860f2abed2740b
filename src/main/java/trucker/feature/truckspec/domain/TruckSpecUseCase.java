/*
 * Groups single-action use cases for the truck settings screens; each nested class holds its
 * dependencies in public fields and does its work in invoke. Most take Unit, return Unit.INSTANCE
 * and navigate by casting the injected TruckSpecNavigation to Navigation and passing a lambda to
 * withNavController. EditTruckType alone takes a spec: it writes it into the edit preset
 * repository's shared values flow, the same flow TruckEditPresetUseCase.Store sets, then logs and
 * navigates. The GoTo use cases log an analytic event before navigating, so the event is recorded
 * even when navigation fails.
 */
package trucker.feature.truckspec.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.common.analytic.domain.AnalyticUseCase;
import trucker.common.route.model.GovernedSpeedEvent;
import trucker.common.unit.model.TruckSpec;
import trucker.feature.truckspec.data.TruckEditPresetRepositoryImpl;
import trucker.feature.truckspec.model.TruckPresetEvent;
import trucker.library.architecture.domain.UseCase;

/**
 * The truck settings screens' ways in and out.
 */
public final class TruckSpecUseCase {

  /**
   * Private, so the outer class only namespaces its nested use cases and is never created.
   */
  private TruckSpecUseCase() {
  }

  public static final class Discard implements UseCase<Unit, Unit> {

    public final TruckSpecNavigation navigation;

    /**
     * Stored as the interface type; invoke casts it, so a TruckSpecNavigation that is not a
     * Navigation fails only when invoked, not here.
     */
    public Discard(TruckSpecNavigation navigation) {
      this.navigation = navigation;
    }

    @Override
    public final Unit invoke(Unit input) {
      Navigation navigation = (Navigation) this.navigation;
      // Builds the same lambda class with the same argument 26 as GoToTruckTypes, but without
      // logging an event first.
      navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 26));
      return Unit.INSTANCE;
    }
  }

  public static final class EditTruckType implements UseCase<TruckSpec, Unit> {

    /**
     * Only this use case's repository field is read; its invoke is bypassed, and the spec is set
     * on the repository directly.
     */
    public final TruckEditPresetUseCase.Store storeEditPreset;

    public final AnalyticUseCase.LogEvent logAnalyticEvent;

    public final TruckSpecNavigation navigation;

    public EditTruckType(TruckEditPresetUseCase.Store storeEditPreset,
        AnalyticUseCase.LogEvent logAnalyticEvent, TruckSpecNavigation navigation) {
      this.storeEditPreset = storeEditPreset;
      this.logAnalyticEvent = logAnalyticEvent;
      this.navigation = navigation;
    }

    /**
     * Stores the spec, logs its truck type name, then navigates. Because the spec is stored first,
     * it is already saved if logging or navigation throws.
     */
    @Override
    public final Unit invoke(TruckSpec input) {
      ((TruckEditPresetRepositoryImpl) storeEditPreset.repository).values.setValue(input);
      // A null spec or truck type throws here, after the spec has been stored.
      logAnalyticEvent.invoke(new TruckPresetEvent.TruckTypeEdit(input.getTruckType().name()));
      Navigation navigation = (Navigation) this.navigation;
      // Argument 28 selects the navigation that follows the type edit, run only after the store
      // and the log succeed.
      navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 28));
      return Unit.INSTANCE;
    }
  }

  public static final class GoBack implements UseCase<Unit, Unit> {

    public final TruckSpecNavigation navigation;

    public GoBack(TruckSpecNavigation navigation) {
      this.navigation = navigation;
    }

    /**
     * Calls goBack directly instead of going through withNavController like the other use cases.
     */
    @Override
    public final Unit invoke(Unit input) {
      ((Navigation) navigation).goBack();
      return Unit.INSTANCE;
    }
  }

  public static final class GoToGovernedSpeed implements UseCase<Unit, Unit> {

    public final AnalyticUseCase.LogEvent logAnalyticEvent;

    public final TruckSpecNavigation navigation;

    public GoToGovernedSpeed(AnalyticUseCase.LogEvent logAnalyticEvent, TruckSpecNavigation navigation) {
      this.logAnalyticEvent = logAnalyticEvent;
      this.navigation = navigation;
    }

    @Override
    public final Unit invoke(Unit input) {
      // Logged before the cast below, so a wrong navigation type still leaves the open event
      // recorded.
      logAnalyticEvent.invoke(GovernedSpeedEvent.Open.INSTANCE);
      // Requires the injected TruckSpecNavigation to be a Navigation.
      Navigation navigation = (Navigation) this.navigation;
      navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 18));
      return Unit.INSTANCE;
    }
  }

  public static final class GoToTruckTypes implements UseCase<Unit, Unit> {

    public final AnalyticUseCase.LogEvent logAnalyticEvent;

    public final TruckSpecNavigation navigation;

    public GoToTruckTypes(AnalyticUseCase.LogEvent logAnalyticEvent, TruckSpecNavigation navigation) {
      this.logAnalyticEvent = logAnalyticEvent;
      this.navigation = navigation;
    }

    @Override
    public final Unit invoke(Unit input) {
      logAnalyticEvent.invoke(TruckPresetEvent.TruckTypeOpen.INSTANCE);
      // Requires the injected TruckSpecNavigation to be a Navigation.
      Navigation navigation = (Navigation) this.navigation;
      navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 26));
      return Unit.INSTANCE;
    }
  }

  public static final class OpenSaveChangesDialog implements UseCase<Unit, Unit> {

    public final TruckSpecNavigation navigation;

    public OpenSaveChangesDialog(TruckSpecNavigation navigation) {
      this.navigation = navigation;
    }

    @Override
    public final Unit invoke(Unit input) {
      Navigation navigation = (Navigation) this.navigation;
      // Argument 15 selects a different navigation from Discard's 26, though both use
      // Navigation$$ExternalSyntheticLambda4.
      navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 15));
      return Unit.INSTANCE;
    }
  }
}
