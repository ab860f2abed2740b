/*
 * Builds the Koin module for app start params once, at class load, by running the link module
 * initializer with 15 on a new Module.
 */
package trucker.library.intent.params.di;

import org.koin.core.module.Module;

import trucker.library.link.di.LinkModuleKt$ModuleInitializer;

public abstract class IntentParamsModuleKt {
    public static final Module appStartParamsModule;

    static {
        LinkModuleKt$ModuleInitializer initializer = new LinkModuleKt$ModuleInitializer(15);
        Module module = new Module();
        initializer.invoke(module);
        appStartParamsModule = module;
    }
}
