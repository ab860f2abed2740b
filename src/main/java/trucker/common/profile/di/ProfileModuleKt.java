/*
 * Builds the common profile Koin module once, in static initialization, by applying the
 * definitions object to a fresh Module.
 */
package trucker.common.profile.di;

import org.koin.core.module.Module;

public abstract class ProfileModuleKt {

    public static final Module profileCommonModule;

    static {
        Module module = new Module();
        ProfileModuleDefinitions.INSTANCE.invoke(module);
        profileCommonModule = module;
    }
}
