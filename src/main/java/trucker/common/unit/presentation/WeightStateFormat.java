/*
 * Holds a number formatter and a string formatter together with the current unit system. The unit
 * system starts at the default, and the constructor then starts collecting the observed
 * unit-system flow in the application-wide scope, so each emitted value overwrites the field for
 * as long as that scope runs.
 */
package trucker.common.unit.presentation;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import trucker.common.unit.domain.UnitSystemUseCase;
import trucker.common.unit.model.UnitSystem;
import trucker.library.coroutines.infrastructure.ApplicationScope;
import trucker.library.text.system.ResourceStringFormat;

public final class WeightStateFormat {
    public final NumberFormat numberFormat;
    public final ResourceStringFormat stringFormat;
    public UnitSystem unitSystem;

    @SuppressWarnings("unchecked")
    public WeightStateFormat(
        UnitSystemUseCase.Observe observe,
        NumberFormat numberFormat,
        ResourceStringFormat stringFormat
    ) {
        this.numberFormat = numberFormat;
        this.stringFormat = stringFormat;
        // Assigned before collection starts, so any read that happens before the first emission
        // sees imperial.
        unitSystem = UnitSystem.DEFAULT;

        // Keep the unit system in sync with the observed setting for the application's lifetime.
        Flow<UnitSystem> flow = observe.invoke(Unit.INSTANCE);
        FlowKt.launchIn(
            FlowKt.onEach(flow, (value, continuation) -> {
                // Only the latest emission is kept; earlier values are simply overwritten.
                unitSystem = value;
                return Unit.INSTANCE;
            }),
            ApplicationScope.INSTANCE
        );
    }
}
