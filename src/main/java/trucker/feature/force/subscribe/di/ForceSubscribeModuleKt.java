/*
 * Builds the force-subscribe Koin module once at class load: an empty Module is created, then the
 * shared lambda selected by its argument fills it.
 */
package trucker.feature.force.subscribe.di;

import trucker.common.unit.di.UnitModuleKt$$ExternalSyntheticLambda0;

public abstract class ForceSubscribeModuleKt {
    public static final org.koin.core.module.Module forceSubscribeModule;

    static {
        UnitModuleKt$$ExternalSyntheticLambda0 lambda = new UnitModuleKt$$ExternalSyntheticLambda0(29);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        lambda.invoke(module);
        forceSubscribeModule = module;
    }
}
