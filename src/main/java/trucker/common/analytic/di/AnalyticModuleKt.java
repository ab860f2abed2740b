/*
 * Builds the analytics Koin module once, in the static initializer, by letting
 * AnalyticModuleDefinitions.INSTANCE fill a fresh Module.
 */
package trucker.common.analytic.di;

import org.koin.core.module.Module;

public abstract class AnalyticModuleKt {

    public static final Module analyticModule;

    static {
        AnalyticModuleDefinitions moduleDeclaration = AnalyticModuleDefinitions.INSTANCE;
        Module $this$module = new Module();
        moduleDeclaration.invoke($this$module);
        analyticModule = $this$module;
    }

}
