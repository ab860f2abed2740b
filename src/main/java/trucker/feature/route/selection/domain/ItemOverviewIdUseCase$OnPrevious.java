/*
 * Holds the item-overview id repository and an analytics logger. The constructor rejects either
 * one when it is null, through the NullPointerException that getClass() throws.
 */
package trucker.feature.route.selection.domain;

import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;

public final class ItemOverviewIdUseCase$OnPrevious {
    public final ItemOverviewIdRepository idRepository;
    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public ItemOverviewIdUseCase$OnPrevious(ItemOverviewIdRepository idRepository, AnalyticUseCase$LogEvent logAnalyticEvent) {
        idRepository.getClass();
        logAnalyticEvent.getClass();
        this.idRepository = idRepository;
        this.logAnalyticEvent = logAnalyticEvent;
    }
}
