/*
 * Builds the Koin module published as mapContentModule once, when the class is initialized, by
 * running a lambda on a new, empty Module.
 */
package trucker.feature.map.content.di;

import org.koin.core.module.Module;

import trucker.feature.poi.di.PoiModuleKt$$ExternalSyntheticLambda0;

public abstract class MapContentModuleKt {
    public static final Module mapContentModule;

    static {
        PoiModuleKt$$ExternalSyntheticLambda0 lambda = new PoiModuleKt$$ExternalSyntheticLambda0(3);
        Module module = new Module();
        // The module is filled before it is assigned, so readers of the static field never see it
        // empty.
        lambda.invoke(module);
        mapContentModule = module;
    }
}
