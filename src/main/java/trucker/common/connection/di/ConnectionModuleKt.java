/*
 * Builds this package's Koin module once, at class load, by passing a new empty Module to a shared
 * definitions lambda that fills it.
 */
package trucker.common.connection.di;

import kotlin.time.InstantKt$$ExternalSyntheticLambda5;

import org.koin.core.module.Module;

public abstract class ConnectionModuleKt {

    public static final Module connectionModule;

    static {
        InstantKt$$ExternalSyntheticLambda5 definitions = new InstantKt$$ExternalSyntheticLambda5(24);
        Module module = new Module();
        definitions.invoke(module);
        connectionModule = module;
    }
}
