/*
 * Builds the Koin module for profile verification once, when the class loads: a lambda from the
 * poi module's package, made with the argument 17, fills a new Module, and only then is the module
 * stored in the public field.
 */
package trucker.feature.profile.verification.di;

import org.koin.core.module.Module;

import trucker.feature.poi.di.PoiModuleKt$$ExternalSyntheticLambda0;

public abstract class ProfileVerificationModuleKt {

    public static final Module profileVerificationModule;

    static {
        PoiModuleKt$$ExternalSyntheticLambda0 lambda = new PoiModuleKt$$ExternalSyntheticLambda0(17);
        Module module = new Module();
        lambda.invoke(module);
        profileVerificationModule = module;
    }
}
