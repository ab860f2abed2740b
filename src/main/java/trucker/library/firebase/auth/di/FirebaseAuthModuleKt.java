/*
 * Builds the Koin module for Firebase auth once, at class load, by passing a fresh empty Module to
 * the shared lambda constructed with 12.
 */
package trucker.library.firebase.auth.di;

import org.koin.core.module.Module;

import trucker.library.link.di.LinkModuleKt$$ExternalSyntheticLambda0;

public abstract class FirebaseAuthModuleKt {
    public static final Module firebaseAuthModule;

    static {
        LinkModuleKt$$ExternalSyntheticLambda0 lambda = new LinkModuleKt$$ExternalSyntheticLambda0(12);
        Module module = new Module();
        lambda.invoke(module);
        firebaseAuthModule = module;
    }
}
