/*
 * Builds the offline maps Koin module once, when the class loads, by creating an empty Module and
 * passing it to the shared definitions lambda selected with 7.
 */
package trucker.feature.offline.di;

import org.koin.core.module.Module;

import trucker.feature.poi.di.PoiModuleKt$$ExternalSyntheticLambda0;

public abstract class OfflineMapsModuleKt {

    public static final Module offlineMapsModule;

    static {
        PoiModuleKt$$ExternalSyntheticLambda0 definitions = new PoiModuleKt$$ExternalSyntheticLambda0(7);
        Module module = new Module();
        definitions.invoke(module);
        offlineMapsModule = module;
    }

}
