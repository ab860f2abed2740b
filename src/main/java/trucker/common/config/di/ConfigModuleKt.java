package trucker.common.config.di;

import kotlin.time.InstantKt$$ExternalSyntheticLambda5;

import org.koin.core.module.Module;

public abstract class ConfigModuleKt {
    public static final Module configCommonModule;

    static {
        // The module's definitions are registered by a shared synthetic lambda
        InstantKt$$ExternalSyntheticLambda5 declaration = new InstantKt$$ExternalSyntheticLambda5(23);
        Module module = new Module();
        // Runs once at class initialization; the module is filled before the field is assigned.
        declaration.invoke(module);
        configCommonModule = module;
    }
}
