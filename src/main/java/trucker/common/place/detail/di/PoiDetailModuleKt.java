package trucker.common.place.detail.di;

import org.koin.core.module.Module;

public abstract class PoiDetailModuleKt {

    /**
     * Built once, when this class is first loaded, and shared by every caller.
     */
    public static final Module placeDetailModule;

    static {
        // The module has to exist before the definitions are added to it.
        Module module = new Module();
        PoiDetailModuleDefinitions.INSTANCE.invoke(module);
        placeDetailModule = module;
    }
}
