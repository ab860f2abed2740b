/*
 * Builds the feature's Koin module once at class load by running the definition block on a new
 * Module and storing it.
 */
package trucker.feature.traffic.info.di;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.core.module.Module;

public abstract class TrafficInfoModuleKt {

    public static final Module trafficInfoModule;

    static {
        // The declaration block registers the traffic info classes (TrafficInfoDefinitions.kt).
        Function1<Module, Unit> declaration = TrafficInfoDefinitionsKt.getTrafficInfoDefinitions();
        Module module = new Module();
        declaration.invoke(module);
        trafficInfoModule = module;
    }
}
