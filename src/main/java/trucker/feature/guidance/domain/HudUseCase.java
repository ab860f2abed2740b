/*
 * Builds the two HUD lists of what lies ahead on the guided route. ObserveUpcomingDetails feeds
 * the guided route, its detail converter, the HUD settings and the remaining distance into
 * HudFlows.upcomingDetails, which turns steep grades and restrictions into Upcoming items.
 * ObserveUpcomingPois filters the repository's upcoming POIs by the same settings through
 * HudFlows.upcomingPois. Neither invoke collects anything; each only wires flows together, so the
 * work starts when the caller collects the returned flow.
 */
package trucker.feature.guidance.domain;

import java.util.List;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import trucker.common.upcoming.poi.model.Upcoming;
import kotlinx.coroutines.flow.Flow;
import trucker.common.guidance.data.GuidanceRepositoryImpl;
import trucker.common.guidance.domain.GuidanceRepository;
import trucker.common.guidance.domain.RemainingDistanceRepository;
import trucker.common.guidance.here.RemainingDistanceRepositoryImpl;
import trucker.common.route.data.RouteDetailConverter;
import trucker.library.architecture.domain.UseCase;
import trucker.common.guidance.domain.GuidanceRemainUpcomingPoiRepository;

public final class HudUseCase {

public static final class ObserveUpcomingDetails implements UseCase<Unit, @NotNull Flow<List<Upcoming>>> {
    public final RemainingDistanceRepository remainingDistanceRepository;
    public final GuidanceRepository guidanceRepository;
    public final trucker.common.hud.domain.HudUseCase.ObserveSettings observeHudSettings;

    public ObserveUpcomingDetails(RemainingDistanceRepository remainingDistanceRepository, GuidanceRepository guidanceRepository, trucker.common.hud.domain.HudUseCase.ObserveSettings observeHudSettings) {
        ((Object) remainingDistanceRepository).getClass();
        ((Object) guidanceRepository).getClass();
        ((Object) observeHudSettings).getClass();
        this.remainingDistanceRepository = remainingDistanceRepository;
        this.guidanceRepository = guidanceRepository;
        this.observeHudSettings = observeHudSettings;
    }

    @Override
    public final Flow<List<Upcoming>> invoke(Unit unit) {
        Flow hudSettings;
        unit.getClass();

        // The guidance and remaining-distance repositories are both cast to their concrete
        // implementations, so other bindings fail here with ClassCastException.
        GuidanceRepositoryImpl guidanceRepository = (GuidanceRepositoryImpl) this.guidanceRepository;
        RouteDetailConverter routeDetailConverter = guidanceRepository.getRouteDetailConverter();
        hudSettings = this.observeHudSettings.invoke(unit);
        // The remaining distance counts from the truck's position, while route detail distances
        // count from the route start. Take a route length of 50,000 m with 12,000 m left: that
        // gives 38,000 m driven. A restriction at 40,000 m then shows as 2,000 m ahead, and one at
        // 30,000 m is dropped. A null route or a null distance gives an empty list.
        Flow remainingDistance = ((RemainingDistanceRepositoryImpl) this.remainingDistanceRepository)
                .observe();
        // Remaining distance is sampled every 3 seconds; the route conversion runs on Dispatchers.Default
        return HudFlows.upcomingDetails(guidanceRepository.getGuidedRoute(), routeDetailConverter, hudSettings, remainingDistance);
    }
}

public static final class ObserveUpcomingPois implements UseCase<Unit, @NotNull Flow<List<Upcoming>>> {
    public final GuidanceRemainUpcomingPoiRepository repository;
    public final trucker.common.hud.domain.HudUseCase.ObserveSettings observeHudSettings;

    public ObserveUpcomingPois(GuidanceRemainUpcomingPoiRepository repository, trucker.common.hud.domain.HudUseCase.ObserveSettings observeHudSettings) {
        ((Object) repository).getClass();
        ((Object) observeHudSettings).getClass();
        this.repository = repository;
        this.observeHudSettings = observeHudSettings;
    }

    @Override
    public final Flow<List<Upcoming>> invoke(Unit unit) {
        Flow hudSettings;
        unit.getClass();
        // The POIs still ahead of the guided route, with their remaining distance.
        Flow upcomingPois = this.repository.observe();
        hudSettings = this.observeHudSettings.invoke(unit);
        // An item that is not an UpcomingPoi, or a POI without an icon, always passes the settings
        // filter. A "pilot" POI needs both showPilot and showFuelStations. An icon that is neither
        // a named brand nor in Poi.fuelList falls to showTruckStops.
        return HudFlows.upcomingPois(upcomingPois, hudSettings);
    }
}
}
