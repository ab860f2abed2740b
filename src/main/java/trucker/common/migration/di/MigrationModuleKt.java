/*
 * Builds the Koin module migrationCommonModule once, when the class loads, by passing a new empty
 * Module to the hud package's configurer selected with the value 18.
 */
package trucker.common.migration.di;

import org.koin.core.module.Module;

import trucker.common.hud.di.HudModuleKt$$ExternalSyntheticLambda0;

public abstract class MigrationModuleKt {
    public static final Module migrationCommonModule;

    static {
        HudModuleKt$$ExternalSyntheticLambda0 moduleConfigurer = new HudModuleKt$$ExternalSyntheticLambda0(18);
        Module module = new Module();
        moduleConfigurer.invoke(module);
        migrationCommonModule = module;
    }
}
