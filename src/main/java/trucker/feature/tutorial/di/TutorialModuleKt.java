/*
 * Builds the tutorial feature's Koin module once, when the class is first loaded, by handing a new
 * Module to LinkModuleKt$$ExternalSyntheticLambda0(2) and keeping it in tutorialModule.
 */
package trucker.feature.tutorial.di;

import trucker.library.link.di.LinkModuleKt$$ExternalSyntheticLambda0;

public abstract class TutorialModuleKt {
    public static final org.koin.core.module.Module tutorialModule;

    static {
        LinkModuleKt$$ExternalSyntheticLambda0 module = new LinkModuleKt$$ExternalSyntheticLambda0(2);
        org.koin.core.module.Module module2 = new org.koin.core.module.Module();
        module.invoke(module2);
        tutorialModule = module2;
    }
}
