package trucker.feature.discover.filter.di;

import org.koin.core.module.Module;

public abstract class DiscoverFilterModuleKt {

    public static final Module discoverFilterModule;

    static {
        Module module = new Module();
        // PoiFilterViewModel is registered as a factory in the root scope.
        DiscoverFilterModuleDefinitions.INSTANCE.invoke(module);
        // Assigned last, so readers only see the module after the definition step above.
        discoverFilterModule = module;
    }
}
