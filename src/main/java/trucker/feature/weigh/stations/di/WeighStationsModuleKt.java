package trucker.feature.weigh.stations.di;

import org.koin.core.module.Module;

import trucker.library.link.di.LinkModuleKt$$ExternalSyntheticLambda0;

public abstract class WeighStationsModuleKt {
    public static final Module weighStationsModule;

    static {
        // Built once during class initialization; definitions are registered on the module before
        // the field is assigned.
        LinkModuleKt$$ExternalSyntheticLambda0 lambda = new LinkModuleKt$$ExternalSyntheticLambda0(6);
        Module module = new Module();
        lambda.invoke(module);
        weighStationsModule = module;
    }
}
