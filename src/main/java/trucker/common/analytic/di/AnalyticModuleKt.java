package trucker.common.analytic.di;

import kotlin.time.InstantKt$$ExternalSyntheticLambda5;

import org.koin.core.module.Module;

public abstract class AnalyticModuleKt {

    public static final Module analyticModule;

    static {
        InstantKt$$ExternalSyntheticLambda5 moduleDeclaration = new InstantKt$$ExternalSyntheticLambda5(13);
        Module $this$module = new Module();
        // The module is filled during class initialization, before any caller can read
        // analyticModule.
        moduleDeclaration.invoke($this$module);
        analyticModule = $this$module;
    }

}
