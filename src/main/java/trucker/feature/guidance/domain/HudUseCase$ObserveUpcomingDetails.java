/*
 * Builds the HUD's upcoming-details stream from three flows. The first is the guided route, mapped
 * and passed through the guidance repository's RouteDetailConverter on Dispatchers.Default. The
 * second is the HUD settings from the observe-settings use case, and the third is the remaining
 * distance, sampled. A SearchUseCase$ObserveProgress$invoke$1 function combines the three, and
 * consecutive equal results are dropped. Both repositories must be their Impl classes, or the
 * casts throw ClassCastException.
 */
package trucker.feature.guidance.domain;

import androidx.transition.ViewGroupUtils;

import kotlin.Unit;
import kotlin.time.Duration;
import kotlin.time.Duration$Companion;
import kotlin.time.DurationUnit;
import kotlin.time.InstantKt;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt__MergeKt$flatMapConcat$$inlined$map$1;
import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.chat.domain.ChatUseCase$ObserveChats$invoke$$inlined$map$1;
import trucker.common.guidance.data.GuidanceRepositoryImpl;
import trucker.common.guidance.domain.GuidanceRepository;
import trucker.common.guidance.domain.RemainingDistanceRepository;
import trucker.common.guidance.here.RemainingDistanceRepositoryImpl;
import trucker.common.hud.domain.HudUseCase$ObserveSettings;
import trucker.common.route.data.RouteDetailConverter;
import trucker.common.search.domain.SearchUseCase$ObserveProgress$invoke$1;
import trucker.library.architecture.domain.UseCase;

public final class HudUseCase$ObserveUpcomingDetails implements UseCase {
    public final RemainingDistanceRepository remainingDistanceRepository;
    public final GuidanceRepository guidanceRepository;
    public final HudUseCase$ObserveSettings observeHudSettings;

    public HudUseCase$ObserveUpcomingDetails(RemainingDistanceRepository remainingDistanceRepository, GuidanceRepository guidanceRepository, HudUseCase$ObserveSettings observeHudSettings) {
        ((Object) remainingDistanceRepository).getClass();
        ((Object) guidanceRepository).getClass();
        ((Object) observeHudSettings).getClass();
        this.remainingDistanceRepository = remainingDistanceRepository;
        this.guidanceRepository = guidanceRepository;
        this.observeHudSettings = observeHudSettings;
    }

    /**
     * Returns a cold Flow, so nothing runs until it is collected, and each collector starts its
     * own combine.
     */
    @Override
    public final Object invoke(Unit unit) {
        Flow/*<RouteWithDetails>*/ routeDetails;
        Flow/*<HudSettings>*/ hudSettings;
        unit.getClass();

        GuidanceRepositoryImpl guidanceRepository = (GuidanceRepositoryImpl) this.guidanceRepository;
        // asStateFlow gives a read-only view, so this use case cannot change the guided route.
        ReadonlyStateFlow guidedRoute = StateFlowKt.asStateFlow(guidanceRepository.guidedRoute);
        ChatUseCase$ObserveChats$invoke$$inlined$map$1 mappedRoute = new ChatUseCase$ObserveChats$invoke$$inlined$map$1(guidedRoute, 4);
        RouteDetailConverter routeDetailConverter = guidanceRepository.routeDetailConverter;
        // flowOn moves the mapping and conversion above it onto Dispatchers.Default, while the
        // combine below still runs in the collector's context.
        routeDetails = StateFlowKt.flowOn(new FlowKt__MergeKt$flatMapConcat$$inlined$map$1(12, mappedRoute, routeDetailConverter),
                Dispatchers.Default);
        hudSettings = (Flow) ViewGroupUtils.invoke(this.observeHudSettings);
        FlowKt__MergeKt$flatMapConcat$$inlined$map$1 remainingDistance = ((RemainingDistanceRepositoryImpl) this.remainingDistanceRepository)
                .observe();
        // combine emits nothing until all three flows have emitted once, then re-emits with the
        // latest of each whenever any one changes. Sampling keeps only the newest distance per
        // period, so readings at 0.5 s, 1.2 s and 2.8 s yield just the 2.8 s value at the 3 s
        // tick.
        Duration$Companion companion = Duration.Companion;
        // Remaining distance is sampled every 3 seconds
        return StateFlowKt.distinctUntilChanged(StateFlowKt.combine(routeDetails, hudSettings,
                StateFlowKt.sample_HG0u8IE(remainingDistance, InstantKt.toDuration(3, DurationUnit.SECONDS)),
                new SearchUseCase$ObserveProgress$invoke$1(4, null, 1)));
    }
}
