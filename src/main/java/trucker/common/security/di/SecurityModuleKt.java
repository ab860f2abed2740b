package trucker.common.security.di;

import org.koin.core.module.Module;

import trucker.common.room.di.RoomModuleKt$$ExternalSyntheticLambda0;

/**
 * Holds the Koin module for security bindings. It is built and filled once, when this class first
 * loads.
 */
public abstract class SecurityModuleKt {

    public static final Module securityModule;

    static {
        // The shared definitions lambda picks this module's bindings by its index.
        RoomModuleKt$$ExternalSyntheticLambda0 definitions = new RoomModuleKt$$ExternalSyntheticLambda0(26);
        Module module = new Module();
        definitions.invoke(module);
        securityModule = module;
    }
}
