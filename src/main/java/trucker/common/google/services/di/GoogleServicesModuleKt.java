package trucker.common.google.services.di;

import org.koin.core.module.Module;

import trucker.common.hud.di.HudModuleKt$$ExternalSyntheticLambda0;

public abstract class GoogleServicesModuleKt {
    public static final Module googleServicesModule;

    static {
        // The shared synthetic lambda with id 4 fills in this module's definitions
        HudModuleKt$$ExternalSyntheticLambda0 declaration = new HudModuleKt$$ExternalSyntheticLambda0(4);
        // The module is filled with its declarations before publication, so readers of the static
        // field only see a complete module.
        Module module = new Module();
        declaration.invoke(module);
        googleServicesModule = module;
    }
}
