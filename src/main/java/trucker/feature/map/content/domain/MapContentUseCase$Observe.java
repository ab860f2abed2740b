/*
 * Exposes map content as one Flow. invoke gets the restriction flow and the traffic info flow from
 * their observe use cases. It then builds a FlowUtil$createFlow$$inlined$map$1 from both flows and
 * a PoiRepositoryImpl$observe$1 transform. Nothing is collected here; the caller decides when to
 * collect the returned Flow.
 */
package trucker.feature.map.content.domain;

import androidx.room.coroutines.FlowUtil$createFlow$$inlined$map$1;
import androidx.transition.ViewGroupUtils;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

import trucker.common.poi.data.PoiRepositoryImpl$observe$1;
import trucker.feature.restriction.domain.RestrictionUseCase$Observe;
import trucker.feature.traffic.info.domain.TrafficInfoUseCase$Observe;
import trucker.library.architecture.domain.UseCase;

public final class MapContentUseCase$Observe implements UseCase {
    public final TrafficInfoUseCase$Observe observeTrafficInfo;
    public final RestrictionUseCase$Observe observeRestriction;

    public MapContentUseCase$Observe(TrafficInfoUseCase$Observe observeTrafficInfo, RestrictionUseCase$Observe observeRestriction) {
        observeTrafficInfo.getClass();
        observeRestriction.getClass();
        this.observeTrafficInfo = observeTrafficInfo;
        this.observeRestriction = observeRestriction;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit unit) {
        // unit is unused, but a null unit still throws NullPointerException.
        unit.getClass();
        // Restrictions are fetched first and passed as the first flow, traffic info second; keep
        // this order in step with the constructor call below.
        Flow flow = (Flow) ViewGroupUtils.invoke(this.observeRestriction);
        Flow flow2 = (Flow) ViewGroupUtils.invoke(this.observeTrafficInfo);
        PoiRepositoryImpl$observe$1 transform = new PoiRepositoryImpl$observe$1(3, null, 4);
        return new FlowUtil$createFlow$$inlined$map$1(2, flow, flow2, transform);
    }
}
