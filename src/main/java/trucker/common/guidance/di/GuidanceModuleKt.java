/*
 * Builds the Koin module guidanceCommonModule once, when the class is first loaded, by handing an
 * empty Module to a declarations lambda that fills it.
 */
package trucker.common.guidance.di;

import org.koin.core.module.Module;

import trucker.common.hud.di.HudModuleKt$$ExternalSyntheticLambda0;

public abstract class GuidanceModuleKt {

    public static final Module guidanceCommonModule;

    static {
        // Running the lambda on the fresh module before the field is assigned means
        // guidanceCommonModule is never seen without its definitions.
        HudModuleKt$$ExternalSyntheticLambda0 declarations = new HudModuleKt$$ExternalSyntheticLambda0(5);
        Module module = new Module();
        declarations.invoke(module);
        guidanceCommonModule = module;
    }
}
