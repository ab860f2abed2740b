/*
 * Streams the HUD's upcoming POIs. The read-only view of the repository's values and the HUD
 * settings flow go together into FlowUtil$createFlow$$inlined$map$1, with a TruckTypeViewModel$1$1
 * transform that holds this use case, and consecutive equal results are dropped.
 */
package trucker.feature.guidance.domain;

import androidx.room.coroutines.FlowUtil$createFlow$$inlined$map$1;
import androidx.transition.ViewGroupUtils;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.guidance.data.GuidanceRemainUpcomingPoiRepositoryImpl;
import trucker.common.guidance.domain.GuidanceRemainUpcomingPoiRepository;
import trucker.common.hud.domain.HudUseCase$ObserveSettings;
import trucker.feature.truckspec.presentation.TruckTypeViewModel$1$1;
import trucker.library.architecture.domain.UseCase;

public final class HudUseCase$ObserveUpcomingPois implements UseCase {
    public final GuidanceRemainUpcomingPoiRepository repository;
    public final HudUseCase$ObserveSettings observeHudSettings;

    public HudUseCase$ObserveUpcomingPois(GuidanceRemainUpcomingPoiRepository repository, HudUseCase$ObserveSettings observeHudSettings) {
        ((Object) repository).getClass();
        ((Object) observeHudSettings).getClass();
        this.repository = repository;
        this.observeHudSettings = observeHudSettings;
    }

    @Override
    public final Object invoke(Unit unit) {
        Flow/*<HudSettings>*/ hudSettings;
        unit.getClass();
        // The repository must be a GuidanceRemainUpcomingPoiRepositoryImpl, or this cast throws
        // ClassCastException.
        ReadonlyStateFlow/*<List<RemainingUpcomingPoi>>*/ upcomingPois = StateFlowKt.asStateFlow(((GuidanceRemainUpcomingPoiRepositoryImpl) this.repository).values);
        hudSettings = (Flow) ViewGroupUtils.invoke(this.observeHudSettings);
        // distinctUntilChanged compares results with equals, so a settings emission that leaves
        // the result unchanged reaches no collector.
        return StateFlowKt.distinctUntilChanged(new FlowUtil$createFlow$$inlined$map$1(2, upcomingPois, hudSettings, new TruckTypeViewModel$1$1(this, null, 10)));
    }
}
