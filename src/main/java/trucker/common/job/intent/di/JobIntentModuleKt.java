package trucker.common.job.intent.di;

import org.koin.core.module.Module;

import trucker.common.hud.di.HudModuleKt$$ExternalSyntheticLambda0;

public abstract class JobIntentModuleKt {
    /**
     * Built once when the class loads, then shared by every reader of this field.
     */
    public static final Module jobIntentCommonModule;

    static {
        // The shared module lambda fills the module with the job intent definitions
        HudModuleKt$$ExternalSyntheticLambda0 lambda = new HudModuleKt$$ExternalSyntheticLambda0(8);
        Module module = new Module();
        lambda.invoke(module);
        jobIntentCommonModule = module;
    }
}
