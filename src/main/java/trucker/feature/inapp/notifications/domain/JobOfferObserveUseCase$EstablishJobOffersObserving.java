/*
 * A use case run inside a coroutine scope that links job offer updates to in-app notifications.
 * invoke gets the flow of available offers from observeAvailableJobOffers and wraps it with an
 * action object that is handed this use case. It launches collection in the caller's scope and
 * returns Unit at once, without waiting for any offer. The three injected collaborators are kept
 * in public final fields.
 */
package trucker.feature.inapp.notifications.domain;

import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope;
import androidx.transition.ViewGroupUtils;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.common.job.offer.domain.JobOfferUseCase$ObserveAvailable;
import trucker.feature.guidance.system.HudFragment$onBindStates$2;
import trucker.library.coroutines.domain.CoroutineScopeUseCase;

public final class JobOfferObserveUseCase$EstablishJobOffersObserving implements CoroutineScopeUseCase {
    public final JobOfferUseCase$ObserveAvailable observeAvailableJobOffers;
    public final InAppNotificationsUseCase$Show showInAppNotification;
    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public JobOfferObserveUseCase$EstablishJobOffersObserving(JobOfferUseCase$ObserveAvailable observeAvailableJobOffers,
            InAppNotificationsUseCase$Show showInAppNotification, AnalyticUseCase$LogEvent logAnalyticEvent) {
        this.observeAvailableJobOffers = observeAvailableJobOffers;
        this.showInAppNotification = showInAppNotification;
        this.logAnalyticEvent = logAnalyticEvent;
    }

    @Override
    public final Unit invoke(CloseableCoroutineScope scope, Unit unit) {
        // Observes available job offers and collects them in the given scope.
        Flow flow = (Flow) ViewGroupUtils.invoke(observeAvailableJobOffers);
        HudFragment$onBindStates$2 action = new HudFragment$onBindStates$2(this, null, 8);
        // Each invoke call launches its own collection in scope, so calling it twice on one scope
        // observes offers twice.
        StateFlowKt.launchIn(new FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1(flow, action, 3), scope);
        return Unit.INSTANCE;
    }
}
