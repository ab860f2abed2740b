/*
 * Common supertype for the states of the guidance notification.
 */
package trucker.common.guidance.presentation;

import trucker.library.mvvm.presentation.ViewModelState;

public interface GuidanceNotificationViewModel$State extends ViewModelState {
}
