/*
 * Builds the Koin module for Firebase push once, at class load, by passing a new empty Module to
 * the shared lambda constructed with 14.
 */
package trucker.library.firebase.push.di;

import org.koin.core.module.Module;

import trucker.library.link.di.LinkModuleKt$$ExternalSyntheticLambda0;

public abstract class FirebasePushModuleKt {
    public static final Module firebasePushModule;

    static {
        LinkModuleKt$$ExternalSyntheticLambda0 lambda = new LinkModuleKt$$ExternalSyntheticLambda0(14);
        Module module = new Module();
        lambda.invoke(module);
        firebasePushModule = module;
    }
}
