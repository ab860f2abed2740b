/*
 * View model for the vehicle restriction map setting that builds its screen state stream from two
 * observed values: the chosen vehicle restriction and whether the restriction line is shown. The
 * fragment's changes go to the two store use cases. The state stream is
 * built afresh from the observe use cases each time createStates runs, so it always reflects their
 * current emissions.
 */
package trucker.feature.map.settings.presentation;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import trucker.common.maps.domain.MapSchemeUseCase.ObserveShowRestrictionLine;
import trucker.common.maps.domain.MapSchemeUseCase.StoreShowRestrictionLine;
import trucker.common.maps.model.VehicleRestriction;
import trucker.feature.map.settings.domain.MapSettingsUseCase.ObserveVehicleRestriction;
import trucker.feature.map.settings.domain.MapSettingsUseCase.StoreVehicleRestriction;
import trucker.library.mvvm.presentation.StreamingViewModel;
import trucker.library.mvvm.presentation.ViewModelState;

public final class VehicleRestrictionViewModel extends StreamingViewModel<VehicleRestrictionViewModel.State> {
    public final ObserveVehicleRestriction observeVehicleRestriction;
    public final StoreVehicleRestriction storeVehicleRestriction;

    public final ObserveShowRestrictionLine observeShowRestrictionLine;
    public final StoreShowRestrictionLine storeShowRestrictionLine;


    public VehicleRestrictionViewModel(ObserveVehicleRestriction observeVehicleRestriction, StoreVehicleRestriction storeVehicleRestriction, ObserveShowRestrictionLine observeShowRestrictionLine, StoreShowRestrictionLine storeShowRestrictionLine) {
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
    public final Flow<State> createStates() {
        Flow<VehicleRestriction> vehicleRestrictionFlow = observeVehicleRestriction.invoke(Unit.INSTANCE);
        Flow<Boolean> showRestrictionLineFlow = observeShowRestrictionLine.invoke(Unit.INSTANCE);
        // The transform passed below receives the latest value of each flow and produces the
        // emitted state, so a new state appears whenever either input changes. The line can be
        // shown only while restrictions are.
        // Combines both flows into the screen state
        return FlowKt.combine(vehicleRestrictionFlow, showRestrictionLineFlow, (restriction, showLine, continuation) ->
                new State(restriction, showLine, restriction != VehicleRestriction.OFF));
    }

    public final void changeVehicleRestriction(VehicleRestriction vehicleRestriction) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> storeVehicleRestriction.invoke(vehicleRestriction, continuation));
    }

    public final void changeShowRestrictionLineEnabled(boolean enabled) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> storeShowRestrictionLine.invoke(enabled, continuation));
    }


    /**
     * Immutable screen state holding the vehicle restriction plus two flags for the restriction line,
     * with value-style equals, hashCode and toString so that equal states can be recognised.
     */
    public static final class State implements ViewModelState {
        public final VehicleRestriction vehicleRestriction;
        public final boolean showRestrictionLine;
        public final boolean showRestrictionLineAvailable;

        public State(VehicleRestriction vehicleRestriction, boolean showRestrictionLine, boolean showRestrictionLineAvailable) {
            // Rejects a null vehicleRestriction up front, which hashCode relies on since it calls
            // vehicleRestriction.hashCode without a check.
            vehicleRestriction.getClass();

            this.vehicleRestriction = vehicleRestriction;
            this.showRestrictionLine = showRestrictionLine;
            this.showRestrictionLineAvailable = showRestrictionLineAvailable;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof State) {
                    State state = (State) other;
                    // vehicleRestriction is compared by identity with != rather than equals, while
                    // both flags are compared by value; all three must match.
                    return !(this.vehicleRestriction != state.vehicleRestriction) && this.showRestrictionLine == state.showRestrictionLine && this.showRestrictionLineAvailable == state.showRestrictionLineAvailable;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        @Override
        public final String toString() {
            return "State(vehicleRestriction=" + vehicleRestriction + ", showRestrictionLine=" + showRestrictionLine + ", showRestrictionLineAvailable=" + showRestrictionLineAvailable + ")";
        }

        @Override
        public final int hashCode() {
            // The hash starts from vehicleRestriction's hash times 31, then folds in
            // showRestrictionLine and finally adds showRestrictionLineAvailable's Boolean hash.
            int result = vehicleRestriction.hashCode() * 31;
            result = (result + Boolean.hashCode(showRestrictionLine)) * 31;
            return Boolean.hashCode(showRestrictionLineAvailable) + result;
        }
    }
}
