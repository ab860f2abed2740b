/*
 * Formats weight values for display, holding a number format, a string resource format and the
 * unit system in use. The constructor starts collecting the observed unit-system flow and passes
 * each emission to a callback built with this formatter.
 */
package trucker.common.unit.presentation;

import androidx.datastore.core.DataStoreImpl$data$1$3;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import trucker.common.unit.domain.UnitSystemUseCase$Observe;
import trucker.common.unit.model.UnitSystem;
import trucker.library.coroutines.infrastructure.ApplicationScope;
import trucker.library.text.system.ResourceStringFormat;

/**
 * Formatter for weight-related UI strings.
 * Keeps the current unit system in sync with {@link UnitSystemUseCase$Observe}.
 */
public final class WeightStateFormatter {
    public final NumberFormat numberFormat;
    public final ResourceStringFormat stringFormat;
    public UnitSystem unitSystem;

    public WeightStateFormatter(UnitSystemUseCase$Observe observeUnitSystem, NumberFormat numberFormat, ResourceStringFormat stringFormat) {
        this.numberFormat = numberFormat;
        this.stringFormat = stringFormat;
        // Starts as DEFAULT so the field holds a value before the flow first emits.
        this.unitSystem = UnitSystem.DEFAULT;
        // The job returned by launchIn is not kept, so this formatter cannot cancel the
        // collection; it runs for as long as the application scope does.
        FlowKt.launchIn(FlowKt.onEach((Flow) observeUnitSystem.invoke(), new DataStoreImpl$data$1$3(this, null, 17)), ApplicationScope.INSTANCE);
    }
}
