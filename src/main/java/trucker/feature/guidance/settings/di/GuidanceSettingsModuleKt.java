/*
 * Builds the guidance settings Koin module once, in the static initializer, by running a
 * configuration lambda against an empty Module and then publishing the filled module.
 */
package trucker.feature.guidance.settings.di;

import org.koin.core.module.Module;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class GuidanceSettingsModuleKt {
    public static final Module guidanceSettingsModule;

    static {
        DebugModuleKt$$ExternalSyntheticLambda0 lambda = new DebugModuleKt$$ExternalSyntheticLambda0(19);
        Module module = new Module();
        lambda.invoke(module);
        guidanceSettingsModule = module;
    }
}
