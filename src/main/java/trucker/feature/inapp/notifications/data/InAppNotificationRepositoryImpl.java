/*
 * Holds the current in-app notification as a MutableStateFlow that starts at None, so a collector
 * always gets a value and each later write replaces it.
 */
package trucker.feature.inapp.notifications.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.inapp.notifications.domain.InAppNotificationRepository;
import trucker.feature.inapp.notifications.model.InAppNotification;

public final class InAppNotificationRepositoryImpl implements InAppNotificationRepository {
    /**
     * The field is public, so any holder can write it; StateFlow skips a write that equals the
     * current value.
     */
    public final MutableStateFlow<InAppNotification> value = StateFlowKt.MutableStateFlow(InAppNotification.None.INSTANCE);
}
