/*
 * Builds the use-location Koin module once, at class load, by running a declaration lambda against
 * a new Module.
 */
package trucker.feature.use.location.di;

import org.koin.core.module.Module;

import trucker.library.link.di.LinkModuleKt$$ExternalSyntheticLambda0;

public abstract class UseLocationModuleKt {
    public static final Module useLocationModule;

    static {
        LinkModuleKt$$ExternalSyntheticLambda0 declaration = new LinkModuleKt$$ExternalSyntheticLambda0(3);
        Module module = new Module();
        // The module is stored in useLocationModule only after the lambda has filled it.
        declaration.invoke(module);
        useLocationModule = module;
    }
}
