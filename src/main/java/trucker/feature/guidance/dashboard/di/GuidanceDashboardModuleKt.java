/*
 * Builds the Koin module for the guidance dashboard once, in the static initializer, by handing a
 * new empty module to a configuring lambda.
 */
package trucker.feature.guidance.dashboard.di;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class GuidanceDashboardModuleKt {
    public static final org.koin.core.module.Module guidanceDashboardModule;

    static {
        DebugModuleKt$$ExternalSyntheticLambda0 lambda = new DebugModuleKt$$ExternalSyntheticLambda0(16);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        // The lambda configures the module before the assignment below, so the public field never
        // holds an unconfigured module.
        lambda.invoke(module);
        guidanceDashboardModule = module;
    }
}
