package trucker.feature.traffic.info.di;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.core.module.Module;

public abstract class TrafficInfoModuleKt {

    public static final Module trafficInfoModule;

    static {
        // The declaration block adds nothing, so this module registers no definitions.
        Function1<Module, Unit> declaration = module -> Unit.INSTANCE;
        Module module = new Module();
        declaration.invoke(module);
        trafficInfoModule = module;
    }
}
