/*
 * Builds the shared Firebase Koin module once, at class load, by letting the common lambda
 * constructed with 13 fill a fresh Module.
 */
package trucker.library.firebase.di;

import org.koin.core.module.Module;

import trucker.library.link.di.LinkModuleKt$$ExternalSyntheticLambda0;

public abstract class FirebaseModuleKt {
    public static final Module firebaseModule;

    static {
        LinkModuleKt$$ExternalSyntheticLambda0 lambda = new LinkModuleKt$$ExternalSyntheticLambda0(13);
        Module module = new Module();
        lambda.invoke(module);
        firebaseModule = module;
    }
}
