package trucker.feature.inapp.notifications.domain;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import trucker.common.analytic.domain.AnalyticUseCase;
import trucker.common.job.offer.domain.JobOfferUseCase;
import trucker.common.job.offer.model.JobOffer;
import trucker.feature.inapp.notifications.model.InAppNotification;
import trucker.library.coroutines.domain.CoroutineScopeUseCase;

/**
 * Turns the job offers that become available into in-app notifications.
 */
public final class JobOfferObserveUseCase {
    private JobOfferObserveUseCase() {
    }

    /**
     * Collects job offers in a scope the caller supplies, so collection stops when that scope is
     * cancelled.
     */
    public static final class EstablishJobOffersObserving implements CoroutineScopeUseCase<Unit> {
        public final JobOfferUseCase.ObserveAvailable observeAvailableJobOffers;
        public final InAppNotificationsUseCase.Show showInAppNotification;
        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        public EstablishJobOffersObserving(JobOfferUseCase.ObserveAvailable observeAvailableJobOffers,
                InAppNotificationsUseCase.Show showInAppNotification, AnalyticUseCase.LogEvent logAnalyticEvent) {
            this.observeAvailableJobOffers = observeAvailableJobOffers;
            this.showInAppNotification = showInAppNotification;
            this.logAnalyticEvent = logAnalyticEvent;
        }

        @Override
        public final Unit invoke(CoroutineScope scope, Unit unit) {
            // Observes available job offers and collects them in the given scope.
            Flow<JobOffer> flow = observeAvailableJobOffers.invoke(Unit.INSTANCE);
            // launchIn returns without waiting for offers. Each call starts another collector, so two
            // calls in one scope collect twice. A null means no offer is available.
            FlowKt.launchIn(FlowKt.onEach(flow, (offer, continuation) -> {
                if (offer != null) {
                    showInAppNotification.invoke(new InAppNotification.JobOffer(offer.getId(), offer.getJobAdviserChatId(), offer.getText()));
                }
                return Unit.INSTANCE;
            }), scope);
            return Unit.INSTANCE;
        }
    }
}
