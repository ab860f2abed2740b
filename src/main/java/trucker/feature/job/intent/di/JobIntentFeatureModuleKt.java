/*
 * Builds the feature's Koin module once, in the static initializer, by handing a new Module to a
 * lambda that fills it before the field is assigned.
 */
package trucker.feature.job.intent.di;

import org.koin.core.module.Module;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class JobIntentFeatureModuleKt {
    public static final Module jobIntentModule;

    static {
        DebugModuleKt$$ExternalSyntheticLambda0 lambda = new DebugModuleKt$$ExternalSyntheticLambda0(25);
        Module module = new Module();
        lambda.invoke(module);
        jobIntentModule = module;
    }
}
