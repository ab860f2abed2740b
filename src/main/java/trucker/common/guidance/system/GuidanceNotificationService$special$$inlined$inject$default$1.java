/*
 * Supplies one dependency of a GuidanceNotificationService by looking it up in that service's Koin
 * scope when invoke runs, with classId picking the type. Every call repeats the lookup, so any
 * caching is left to whatever wraps it, such as a Lazy.
 */
package trucker.common.guidance.system;

import coil.util._Lifecycles;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import trucker.common.guidance.presentation.GuidanceNotificationViewModel;

/** Resolves the service's dependencies from its Koin scope: 0 for the view model, otherwise the notification format. */
public final class GuidanceNotificationService$special$$inlined$inject$default$1 implements Function0 {
    /**
     * Only 0 is special: 1, 2 or any other value, negatives included, selects
     * GuidanceNotificationFormat.
     */
    public final int classId;
    public final GuidanceNotificationService $this_inject;

    public GuidanceNotificationService$special$$inlined$inject$default$1(GuidanceNotificationService service, int classId) {
        this.classId = classId;
        this.$this_inject = service;
    }

    @Override
    public final Object invoke() {
        GuidanceNotificationService service = this.$this_inject;
        switch (this.classId) {
            case 0:
                return _Lifecycles.getKoinScope(service)
                        .resolve(Reflection.factory.getOrCreateKotlinClass(GuidanceNotificationViewModel.class), null,
                        null);
            default:
                return _Lifecycles.getKoinScope(service)
                        .resolve(Reflection.factory.getOrCreateKotlinClass(GuidanceNotificationFormat.class), null,
                        null);
        }
    }
}
