/*
 * View model for the vehicle restriction map setting that builds its screen state stream from two
 * observed values: the chosen vehicle restriction and whether the restriction line is shown. The
 * two store use cases are held alongside but are not called in the code here. The state stream is
 * built afresh from the observe use cases each time createStates runs, so it always reflects their
 * current emissions.
 */
package trucker.feature.map.settings.presentation;

import androidx.room.coroutines.FlowUtil$createFlow$$inlined$map$1;
import androidx.transition.ViewGroupUtils;

import kotlinx.coroutines.flow.Flow;

import trucker.common.maps.domain.MapSchemeUseCase$ObserveShowRestrictionLine;
import trucker.common.maps.domain.MapSchemeUseCase$StoreShowRestrictionLine;
import trucker.feature.guidance.presentation.GuidanceViewModel$19;
import trucker.feature.map.settings.domain.MapSettingsUseCase$ObserveVehicleRestriction;
import trucker.feature.map.settings.domain.MapSettingsUseCase$StoreVehicleRestriction;
import trucker.library.mvvm.presentation.StreamingViewModel;

public final class VehicleRestrictionViewModel extends StreamingViewModel {
    public final MapSettingsUseCase$ObserveVehicleRestriction observeVehicleRestriction;
    public final MapSettingsUseCase$StoreVehicleRestriction storeVehicleRestriction;

    public final MapSchemeUseCase$ObserveShowRestrictionLine observeShowRestrictionLine;
    public final MapSchemeUseCase$StoreShowRestrictionLine storeShowRestrictionLine;


    public VehicleRestrictionViewModel(MapSettingsUseCase$ObserveVehicleRestriction observeVehicleRestriction, MapSettingsUseCase$StoreVehicleRestriction storeVehicleRestriction, MapSchemeUseCase$ObserveShowRestrictionLine observeShowRestrictionLine, MapSchemeUseCase$StoreShowRestrictionLine storeShowRestrictionLine) {
        // Calling getClass on each argument throws a NullPointerException at construction if any
        // use case is null, so the fields are never null.
        observeVehicleRestriction.getClass();
        storeVehicleRestriction.getClass();
        observeShowRestrictionLine.getClass();
        storeShowRestrictionLine.getClass();

        this.observeVehicleRestriction = observeVehicleRestriction;
        this.storeVehicleRestriction = storeVehicleRestriction;
        this.observeShowRestrictionLine = observeShowRestrictionLine;
        this.storeShowRestrictionLine = storeShowRestrictionLine;
    }

    @Override
    public final Flow createStates() {
        // Each observe use case is turned into a Flow through ViewGroupUtils.invoke; the cast
        // assumes that call returns a Flow.
        Flow vehicleRestrictionFlow = (Flow) ViewGroupUtils.invoke(observeVehicleRestriction);
        Flow showRestrictionLineFlow = (Flow) ViewGroupUtils.invoke(observeShowRestrictionLine);
        // The transform passed below receives the latest value of each flow and produces the
        // emitted state, so a new state appears whenever either input changes.
        GuidanceViewModel$19 transform = new GuidanceViewModel$19(3, null, 4);
        // Combines both flows into the screen state
        return new FlowUtil$createFlow$$inlined$map$1(2, vehicleRestrictionFlow, showRestrictionLineFlow, transform);
    }
}
