package trucker.common.feedback.di;

import org.koin.core.module.Module;

import trucker.common.hud.di.HudModuleKt$$ExternalSyntheticLambda0;

public abstract class FeedbackModuleKt {
    public static final Module feedbackModule;

    static {
        // The shared synthetic lambda with id 2 fills in this module's definitions
        HudModuleKt$$ExternalSyntheticLambda0 declaration = new HudModuleKt$$ExternalSyntheticLambda0(2);
        // The module is filled before it is assigned, so the static field never exposes an empty
        // module.
        Module module = new Module();
        declaration.invoke(module);
        feedbackModule = module;
    }
}
