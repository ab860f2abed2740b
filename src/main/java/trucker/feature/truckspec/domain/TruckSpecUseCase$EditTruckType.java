/*
 * Records an edited truck spec. The typed invoke stores it in the edit-preset state, logs a
 * truck-type edit event with the type's enum name, then runs a navigation action. The generic
 * invoke casts its input and delegates to the typed one.
 */
package trucker.feature.truckspec.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.common.unit.model.TruckSpec;
import trucker.feature.truckspec.data.TruckEditPresetRepositoryImpl;
import trucker.feature.truckspec.model.TruckPresetEvent$TruckTypeEdit;
import trucker.library.architecture.domain.UseCase;

public final class TruckSpecUseCase$EditTruckType implements UseCase {

  public final TruckEditPresetUseCase$Store storeEditPreset;

  public final AnalyticUseCase$LogEvent logAnalyticEvent;

  public final TruckSpecNavigation navigation;

  public TruckSpecUseCase$EditTruckType(TruckEditPresetUseCase$Store storeEditPreset,
      AnalyticUseCase$LogEvent logAnalyticEvent, TruckSpecNavigation navigation) {
    this.storeEditPreset = storeEditPreset;
    this.logAnalyticEvent = logAnalyticEvent;
    this.navigation = navigation;
  }

  public final void invoke(TruckSpec input) {
    ((TruckEditPresetRepositoryImpl) storeEditPreset.repository).values.setValue(input);
    // input.truckType must be non-null; name() gives the enum constant's declared name.
    logAnalyticEvent.invoke(new TruckPresetEvent$TruckTypeEdit(input.truckType.name()));
    Navigation navigation = (Navigation) this.navigation;
    navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 28));
  }

  @Override
  public final Object invoke(Object input) {
    // A non-TruckSpec input throws ClassCastException here.
    invoke((TruckSpec) input);
    return Unit.INSTANCE;
  }
}
