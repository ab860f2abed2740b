/*
 * Builds this package's Koin module once, at class load, by passing a new empty Module to a shared
 * definitions lambda that fills it.
 */
package trucker.common.custom.tabs.di;

import kotlin.time.InstantKt$$ExternalSyntheticLambda5;

import org.koin.core.module.Module;

public abstract class CustomTabsModuleKt {

    public static final Module customTabsModule;

    static {
        InstantKt$$ExternalSyntheticLambda5 definitions = new InstantKt$$ExternalSyntheticLambda5(25);
        Module module = new Module();
        definitions.invoke(module);
        customTabsModule = module;
    }
}
