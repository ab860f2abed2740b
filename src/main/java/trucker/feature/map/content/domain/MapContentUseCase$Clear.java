/*
 * Clears map content by running two clear use cases through ViewGroupUtils.invoke, traffic info
 * first and restrictions second, then returns Unit.INSTANCE.
 */
package trucker.feature.map.content.domain;

import androidx.transition.ViewGroupUtils;

import kotlin.Unit;

import trucker.feature.restriction.domain.RestrictionUseCase$Clear;
import trucker.feature.traffic.info.domain.TrafficInfoUseCase$Clear;
import trucker.library.architecture.domain.UseCase;

public final class MapContentUseCase$Clear implements UseCase {
    public final TrafficInfoUseCase$Clear clearTrafficInfo;
    public final RestrictionUseCase$Clear clearRestriction;

    public MapContentUseCase$Clear(TrafficInfoUseCase$Clear clearTrafficInfo, RestrictionUseCase$Clear clearRestriction) {
        // getClass() throws NullPointerException on a null argument, so both fields are non-null
        // once the object exists.
        clearTrafficInfo.getClass();
        clearRestriction.getClass();
        this.clearTrafficInfo = clearTrafficInfo;
        this.clearRestriction = clearRestriction;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit unit) {
        // unit carries no data, but a null unit is rejected in the same way.
        unit.getClass();
        ViewGroupUtils.invoke(this.clearTrafficInfo);
        ViewGroupUtils.invoke(this.clearRestriction);
        return Unit.INSTANCE;
    }
}
