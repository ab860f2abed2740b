/*
 * Builds a Koin Module once, when the class loads, by passing a new empty Module to a shared
 * registration lambda and publishing the result as jobListModule.
 */
package trucker.feature.job.list.di;

import org.koin.core.module.Module;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class JobListModuleKt {
    public static final Module jobListModule;

    static {
        // The constructor argument picks which set of definitions the shared lambda registers.
        DebugModuleKt$$ExternalSyntheticLambda0 lambda = new DebugModuleKt$$ExternalSyntheticLambda0(27);
        Module module = new Module();
        lambda.invoke(module);
        jobListModule = module;
    }
}
