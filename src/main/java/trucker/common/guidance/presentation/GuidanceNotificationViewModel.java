/*
 * View model that turns the guidance-active flag into a notification state: Notification while
 * guidance runs and Hidden otherwise, starting from whatever default state it is given. It also
 * acts as a lifecycle observer and cancels its coroutine scope when the observed owner is
 * destroyed, so it must be registered with a lifecycle for that to happen. Its nested State types
 * are value-like: each of Init and Hidden is a singleton, and all Notification instances are
 * equal.
 */
package trucker.common.guidance.presentation;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelKt;

import com.truckersreport.hammer.R;

import kotlinx.coroutines.CoroutineScopeKt;

import trucker.library.mvvm.presentation.ReducingViewModel;
import trucker.library.mvvm.presentation.ViewModelState;

public final class GuidanceNotificationViewModel extends ReducingViewModel<GuidanceNotificationViewModel.State> implements DefaultLifecycleObserver {
    /**
     * Cancelling the scope here stops any coroutine this view model launched as soon as the
     * observed owner is destroyed, without waiting for the view model to be cleared. Launching
     * into the scope after this point does nothing.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        CoroutineScopeKt.cancel(ViewModelKt.getViewModelScope(this), null);
    }

    /**
     * stateDefault is the first state held before any call to onGuidanceActive; the Init singleton
     * fits that role.
     */
    public GuidanceNotificationViewModel(State stateDefault) {
        super(stateDefault);
    }

    /**
     * The notification shows while guidance is active and goes once it has ended.
     */
    public final void onGuidanceActive(boolean active) {
        // A fresh Notification is made on each call, but every one equals the others, so repeated
        // true inputs yield an equal state.
        reduce(active ? new State.Notification() : State.Hidden.INSTANCE);
    }

    /**
     * The three cases are Init before any input, Hidden after guidance has ended, and Notification
     * while it is active.
     */
    public interface State extends ViewModelState {

        final class Init implements State {
            public static final Init INSTANCE = new Init();

            public final boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return other instanceof Init;
            }

            public final int hashCode() {
                return -132021799;
            }

            public final String toString() {
                return "Init";
            }
        }

        /**
         * Reduced whenever onGuidanceActive receives false.
         */
        final class Hidden implements State {
            public static final Hidden INSTANCE = new Hidden();

            public final boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return other instanceof Hidden;
            }

            public final int hashCode() {
                return 1942662195;
            }

            public final String toString() {
                return "Hidden";
            }
        }

        /**
         * Title, text and icon are fixed resources, so every instance is equal to every other.
         */
        final class Notification implements State {
            public final int title = R.string.guidance_notification_title;
            public final int text = R.string.guidance_notification_text;
            public final int icon = R.drawable.ic_navigation_notification;

            public final boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return other instanceof Notification;
            }

            /**
             * The hash combines title, text and icon ids with factor 31, so it is constant across
             * instances, as equals requires.
             */
            public final int hashCode() {
                return Integer.hashCode(R.drawable.ic_navigation_notification) + (Integer.hashCode(R.string.guidance_notification_title) * 31 + Integer.hashCode(R.string.guidance_notification_text)) * 31;
            }

            public final String toString() {
                return "Notification(title=" + R.string.guidance_notification_title + ", text=" + R.string.guidance_notification_text
                        + ", icon=" + R.drawable.ic_navigation_notification + ")";
            }
        }
    }
}
