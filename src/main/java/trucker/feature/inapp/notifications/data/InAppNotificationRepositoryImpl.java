package trucker.feature.inapp.notifications.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.inapp.notifications.domain.InAppNotificationRepository;
import trucker.feature.inapp.notifications.model.InAppNotification$None;

public final class InAppNotificationRepositoryImpl implements InAppNotificationRepository {
    /**
     * Starts at None, so collectors see no notification until another value is set.
     */
    public final StateFlowImpl value = StateFlowKt.MutableStateFlow(InAppNotification$None.INSTANCE);
}
