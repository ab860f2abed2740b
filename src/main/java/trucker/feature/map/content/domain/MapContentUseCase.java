/*
 * Gathers the map-content use cases that sit over the traffic-info and restriction features: Clear
 * resets both, Observe merges their two streams into one Content value, and Store keeps a picked
 * result through MapContentRepository. Clear and Observe only delegate to the matching use cases
 * of those two features. Store has no invoke of its own; the Kotlin operator in
 * MapContentUseCaseExtensions forwards its argument to repository.store.
 */
package trucker.feature.map.content.domain;

import java.util.List;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import trucker.common.maps.model.MapContent;
import trucker.feature.restriction.domain.RestrictionUseCase;
import trucker.feature.traffic.info.domain.TrafficInfoUseCase;
import trucker.library.architecture.domain.UseCase;
import trucker.library.mvvm.system.UseCases;

public final class MapContentUseCase {

    private MapContentUseCase() {
    }

    public static final class Clear implements UseCase {
        public final TrafficInfoUseCase.Clear clearTrafficInfo;
        public final RestrictionUseCase.Clear clearRestriction;

        public Clear(TrafficInfoUseCase.Clear clearTrafficInfo, RestrictionUseCase.Clear clearRestriction) {
            // Calling getClass() on a null argument throws NullPointerException, so a missing
            // dependency fails here at construction rather than later in invoke.
            clearTrafficInfo.getClass();
            clearRestriction.getClass();
            this.clearTrafficInfo = clearTrafficInfo;
            this.clearRestriction = clearRestriction;
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final Object invoke(Unit unit) {
            unit.getClass();
            // Traffic info is cleared before restrictions; each is run through UseCases.invoke and
            // neither result is read.
            UseCases.invoke(this.clearTrafficInfo);
            UseCases.invoke(this.clearRestriction);
            return Unit.INSTANCE;
        }
    }

    /** The restrictions and traffic incidents under the picked map spot. */
    public static final class Content {
        /**
         * The element type is left as Object, so this holds whatever list the restriction flow
         * emits.
         */
        public final List<Object> restrictionItems;
        public final List<MapContent.TrafficInfoModel> trafficInfoItems;

        public Content(List<Object> restrictionItems, List<MapContent.TrafficInfoModel> trafficInfoItems) {
            this.restrictionItems = restrictionItems;
            this.trafficInfoItems = trafficInfoItems;
        }
    }

    @SuppressWarnings("unchecked")
    public static final class Observe implements UseCase {
        public final TrafficInfoUseCase.Observe observeTrafficInfo;
        public final RestrictionUseCase.Observe observeRestriction;

        public Observe(TrafficInfoUseCase.Observe observeTrafficInfo, RestrictionUseCase.Observe observeRestriction) {
            observeTrafficInfo.getClass();
            observeRestriction.getClass();
            this.observeTrafficInfo = observeTrafficInfo;
            this.observeRestriction = observeRestriction;
        }

        /**
         * Returns a Flow of Content rather than a snapshot: combine emits nothing until both flows
         * have emitted once, then emits a fresh Content holding the latest list of each whenever
         * either one emits.
         */
        @Override // trucker.library.architecture.domain.UseCase
        public final Object invoke(Unit unit) {
            unit.getClass();
            // The unchecked cast takes the result of UseCases.invoke as a flow of lists; a
            // different element type would only surface where the items are read.
            Flow<List<Object>> restrictions = (Flow<List<Object>>) UseCases.invoke(this.observeRestriction);
            Flow<List<MapContent.TrafficInfoModel>> trafficInfo = this.observeTrafficInfo.invoke(Unit.INSTANCE);
            // Restriction flow goes before traffic info; the two flows are handed to the combining
            // flow positionally.
            return FlowKt.combine(restrictions, trafficInfo, (restrictionItems, trafficInfoItems, continuation) ->
                    new Content(restrictionItems, trafficInfoItems));
        }
    }

    public static final class Store {
        public final MapContentRepository repository;

        public Store(MapContentRepository repository) {
            repository.getClass();
            this.repository = repository;
        }
    }
}
