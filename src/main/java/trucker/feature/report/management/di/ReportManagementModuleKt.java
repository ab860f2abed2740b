/*
 * Builds the Koin module for report management once, when the class loads: a lambda from the poi
 * module's package, made with the argument 19, fills a new Module before it is stored in the
 * field.
 */
package trucker.feature.report.management.di;

import org.koin.core.module.Module;

import trucker.feature.poi.di.PoiModuleKt$$ExternalSyntheticLambda0;

public abstract class ReportManagementModuleKt {

    public static final Module reportManagementModule;

    static {
        PoiModuleKt$$ExternalSyntheticLambda0 lambda = new PoiModuleKt$$ExternalSyntheticLambda0(19);
        Module module = new Module();
        lambda.invoke(module);
        reportManagementModule = module;
    }
}
