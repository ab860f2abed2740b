/*
 * Builds this feature's Koin module once, when the class loads, by running a shared definitions
 * callback against a new Module.
 */
package trucker.feature.guidance.resume.di;

import org.koin.core.module.Module;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class GuidanceResumeModuleKt {

    public static final Module guidanceResumeModule;

    static {
        DebugModuleKt$$ExternalSyntheticLambda0 definitions = new DebugModuleKt$$ExternalSyntheticLambda0(17);
        Module module = new Module();
        definitions.invoke(module);
        guidanceResumeModule = module;
    }
}
