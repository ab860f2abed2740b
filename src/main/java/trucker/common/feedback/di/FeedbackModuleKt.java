/*
 * Creates the feedback Koin module once, when the class is first initialized, and publishes it
 * through the static feedbackModule field.
 */
package trucker.common.feedback.di;

import org.koin.core.module.Module;

public abstract class FeedbackModuleKt {
    public static final Module feedbackModule;

    static {
        // FeedbackModuleDefinitions fills in this module's definitions
        FeedbackModuleDefinitions declaration = FeedbackModuleDefinitions.INSTANCE;
        Module module = new Module();
        declaration.invoke(module);
        feedbackModule = module;
    }
}
