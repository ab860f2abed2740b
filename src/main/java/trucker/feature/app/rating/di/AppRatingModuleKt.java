/*
 * Builds the app-rating Koin module once, at class load, by passing a fresh Module to a lambda
 * object built with the argument 5 and keeping the result.
 */
package trucker.feature.app.rating.di;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class AppRatingModuleKt {
    public static final org.koin.core.module.Module appRatingModule;

    static {
        DebugModuleKt$$ExternalSyntheticLambda0 definitions = new DebugModuleKt$$ExternalSyntheticLambda0(5);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        definitions.invoke(module);
        appRatingModule = module;
    }
}
