/*
 * Builds the common report Koin module once, in static initialization, by applying the definitions
 * object to a fresh Module.
 */
package trucker.common.report.di;

import org.koin.core.module.Module;

public abstract class ReportModuleKt {

    public static final Module reportCommonModule;

    static {
        Module module = new Module();
        ReportModuleDefinitions.INSTANCE.invoke(module);
        reportCommonModule = module;
    }
}
