/*
 * Builds the Koin module networkModule once, when the class loads, by passing a new empty Module
 * to the hud package's configurer selected with the value 19.
 */
package trucker.common.network.di;

import org.koin.core.module.Module;

import trucker.common.hud.di.HudModuleKt$$ExternalSyntheticLambda0;

public abstract class NetworkModuleKt {
    public static final Module networkModule;

    static {
        HudModuleKt$$ExternalSyntheticLambda0 moduleConfigurer = new HudModuleKt$$ExternalSyntheticLambda0(19);
        Module module = new Module();
        moduleConfigurer.invoke(module);
        networkModule = module;
    }
}
