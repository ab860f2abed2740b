/*
 * Builds a Koin Module once, when the class loads, through a shared lambda, and publishes it as
 * landingModule.
 */
package trucker.feature.landing.di;

import org.koin.core.module.Module;

import trucker.feature.poi.di.PoiModuleKt$$ExternalSyntheticLambda0;

public abstract class LandingModuleKt {
    public static final Module landingModule;

    static {
        PoiModuleKt$$ExternalSyntheticLambda0 lambda = new PoiModuleKt$$ExternalSyntheticLambda0(1);
        Module module = new Module();
        lambda.invoke(module);
        landingModule = module;
    }
}
