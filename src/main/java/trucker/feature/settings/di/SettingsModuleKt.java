package trucker.feature.settings.di;

import trucker.feature.saved.di.SavedModuleKt$$ExternalSyntheticLambda0;

/**
 * The module is built once, during class initialization, and then exposed through a final field.
 */
public abstract class SettingsModuleKt {
    public static final org.koin.core.module.Module settingsModule;

    static {
        // The shared lambda with index 12 registers the settings definitions on the module.
        SavedModuleKt$$ExternalSyntheticLambda0 lambda = new SavedModuleKt$$ExternalSyntheticLambda0(12);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        // Definitions are registered before the module is published to settingsModule.
        lambda.invoke(module);
        settingsModule = module;
    }
}
