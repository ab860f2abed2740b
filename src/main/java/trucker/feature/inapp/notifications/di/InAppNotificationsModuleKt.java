/*
 * Builds the Koin module for in-app notifications once, at class initialization, by running a
 * lambda on a new empty module and exposing the result.
 */
package trucker.feature.inapp.notifications.di;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class InAppNotificationsModuleKt {
    public static final org.koin.core.module.Module inAppNotificationsModule;

    static {
        // The shared synthetic lambda fills the module with its definitions.
        DebugModuleKt$$ExternalSyntheticLambda0 lambda = new DebugModuleKt$$ExternalSyntheticLambda0(24);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        lambda.invoke(module);
        // Assigned only after the lambda has run on the module.
        inAppNotificationsModule = module;
    }
}
