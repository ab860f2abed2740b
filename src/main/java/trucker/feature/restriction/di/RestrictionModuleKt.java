/*
 * Builds one Koin module once, when the class initializes. RestrictionModuleDefinitions fills it
 * before it is published in restrictionModule.
 */
package trucker.feature.restriction.di;

import org.koin.core.module.Module;

public abstract class RestrictionModuleKt {
    public static final Module restrictionModule;

    static {
        Module module = new Module();
        RestrictionModuleDefinitions.INSTANCE.invoke(module);
        restrictionModule = module;
    }
}
