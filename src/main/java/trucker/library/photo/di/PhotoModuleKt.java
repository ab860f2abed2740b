/*
 * Builds one Koin module while the class initializes. It runs a lambda from the link module's
 * package on a new Module and publishes the result as photoModule.
 */
package trucker.library.photo.di;

import org.koin.core.module.Module;

import trucker.library.link.di.LinkModuleKt$$ExternalSyntheticLambda0;

public abstract class PhotoModuleKt {

    public static final Module photoModule;

    static {
        LinkModuleKt$$ExternalSyntheticLambda0 lambda = new LinkModuleKt$$ExternalSyntheticLambda0(17);
        Module module = new Module();
        lambda.invoke(module);
        photoModule = module;
    }

}
