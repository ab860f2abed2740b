/*
 * Builds the activity Koin module once, during class initialization: a new Module is filled by
 * invoking a lambda object constructed with argument 7, then published in activityModule.
 */
package trucker.library.activity.di;

import org.koin.core.module.Module;

import trucker.library.link.di.LinkModuleKt$$ExternalSyntheticLambda0;

public abstract class ActivityModuleKt {
    public static final Module activityModule;

    static {
        LinkModuleKt$$ExternalSyntheticLambda0 lambda = new LinkModuleKt$$ExternalSyntheticLambda0(7);
        Module module = new Module();
        lambda.invoke(module);
        activityModule = module;
    }
}
