/*
 * Builds one flow from the repository's two state flows, byLocation and byCenterCoordinate. Both
 * are exposed as read-only views, wrapped together with a block object, and passed through
 * distinctUntilChanged. Like Clear, it needs the repository to be a PoiRepositoryImpl.
 */
package trucker.common.poi.domain;

import androidx.room.coroutines.FlowUtil$createFlow$$inlined$map$1;

import kotlin.Unit;

import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.poi.data.PoiRepositoryImpl;
import trucker.common.poi.data.PoiRepositoryImpl$observe$1;
import trucker.library.architecture.domain.UseCase;

public final class PoiUseCase$Observe implements UseCase {
    public final PoiRepository repository;

    public PoiUseCase$Observe(PoiRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(kotlin.Unit input) {
        ReadonlyStateFlow byLocation = StateFlowKt.asStateFlow(((PoiRepositoryImpl) this.repository).byLocation);
        ReadonlyStateFlow byCenterCoordinate = StateFlowKt.asStateFlow(((PoiRepositoryImpl) this.repository).byCenterCoordinate);
        PoiRepositoryImpl$observe$1 block = new PoiRepositoryImpl$observe$1(3, null, 0);
        // distinctUntilChanged drops any emission equal to the one before it, so collectors are
        // not notified again with an unchanged value.
        Object distinctUntilChanged = StateFlowKt.distinctUntilChanged(
                new FlowUtil$createFlow$$inlined$map$1(2, byLocation,
                        byCenterCoordinate, block));
        return distinctUntilChanged;
    }
}
