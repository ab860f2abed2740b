/*
 * Resets route selection. invoke first passes the upcoming-POI clear use case to
 * ViewGroupUtils.invoke, then stores false through SelectionModeUseCase$Store, so anything
 * collecting SelectionModeUseCase$Observe sees the mode drop to false. Both collaborators are
 * null-checked in the constructor, and invoke returns Unit.
 */
package trucker.feature.route.selection.domain;

import androidx.transition.ViewGroupUtils;

import kotlin.Unit;

import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase$ClearRoutes;
import trucker.library.architecture.domain.UseCase;

public final class GoBackUseCase$Clear implements UseCase {
    public final UpcomingPoiUseCase$ClearRoutes clearUpcomingPois;
    public final SelectionModeUseCase$Store selectionModeStore;

    public GoBackUseCase$Clear(UpcomingPoiUseCase$ClearRoutes clearUpcomingPois, SelectionModeUseCase$Store selectionModeStore) {
        clearUpcomingPois.getClass();
        selectionModeStore.getClass();
        this.clearUpcomingPois = clearUpcomingPois;
        this.selectionModeStore = selectionModeStore;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();

        ViewGroupUtils.invoke(this.clearUpcomingPois);
        this.selectionModeStore.invoke(false);

        return Unit.INSTANCE;
    }
}
