/*
 * Passes a print event through the print repository's shared flow. Print emits Unit on the flow,
 * and Observe gives subscribers a read-only view of the same flow. No value is stored, so each
 * Print call is a separate event.
 */
package trucker.common.itinerary.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import trucker.common.itinerary.data.PrintItineraryRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class PrintItineraryUseCase {

    /**
     * 경로예정 전역 출력 이벤트 수신
     */
    public static final class Observe implements UseCase {
    	public final PrintItineraryRepository repository;

    	public Observe(PrintItineraryRepository repository) {
    		Intrinsics.checkNotNullParameter(repository, "repository");
    		this.repository = repository;
    	}

    	@Override
    	@org.jetbrains.annotations.NotNull
    	public final kotlinx.coroutines.flow.SharedFlow<Object> invoke(Unit input) {
    		Intrinsics.checkNotNullParameter(input, "input");
    		return FlowKt.asSharedFlow(((PrintItineraryRepositoryImpl)repository).getValues());
    	}
    }

    /**
     * 경로예정 전역 출력 이벤트 발송
     */
    public static final class Print implements UseCase {
    	public final PrintItineraryRepository repository;

    	public Print(PrintItineraryRepository repository) {
    		Intrinsics.checkNotNullParameter(repository, "repository");
    		this.repository = repository;
    	}

    	@Override
    	public final Object invoke(Unit unit) {
    		Intrinsics.checkNotNullParameter(unit, "unit");
    		Unit event = Unit.INSTANCE;
    		MutableSharedFlow values = ((PrintItineraryRepositoryImpl)repository).getValues();
    		// tryEmit never suspends. Its boolean result is ignored, so an event that cannot be
    		// emitted without suspending is dropped without notice.
    		values.tryEmit(event);
    		// Returns the emitted Unit, whether or not the emit succeeded.
    		return event;
    	}
    }
}
