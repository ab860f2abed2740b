/*
 * Hide, Observe and Toggle share the values MutableStateFlow of ItineraryVisibilityRepositoryImpl
 * as the itinerary's visible flag. Hide sets it false, Toggle flips it, and Observe exposes it
 * read-only, so observers see every change the other two make. Each one casts the injected
 * repository to that implementation.
 */
package trucker.feature.guidance.domain;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.flow.StateFlow;
import trucker.feature.guidance.data.ItineraryVisibilityRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import kotlinx.coroutines.flow.FlowKt;

public final class ItineraryVisibilityUseCase {

public static final class Hide implements UseCase {
    public final ItineraryVisibilityRepository repository;

    public Hide(ItineraryVisibilityRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        ((ItineraryVisibilityRepositoryImpl) this.repository).values.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}

public static final class Observe implements UseCase<Unit, @NotNull StateFlow<Boolean>> {
    public final ItineraryVisibilityRepository repository;

    public Observe(ItineraryVisibilityRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    @Override
    public final StateFlow<Boolean> invoke(Unit unit) {
        unit.getClass();
        // asStateFlow gives a read-only view of the same flow, not a copy, so later Hide and
        // Toggle writes reach its collectors.
        return FlowKt.asStateFlow(((ItineraryVisibilityRepositoryImpl) this.repository).values);
    }
}

public static final class Toggle implements UseCase {
    public final ItineraryVisibilityRepository repository;

    public Toggle(ItineraryVisibilityRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        ItineraryVisibilityRepositoryImpl repository = (ItineraryVisibilityRepositoryImpl) this.repository;
        // Reads the current flag and writes its opposite, so false becomes true and true becomes
        // false. Two calls in a row restore the starting value.
        boolean visible = !repository.values.getValue();
        repository.values.setValue(visible);
        return Unit.INSTANCE;
    }
}
}
