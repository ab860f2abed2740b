package trucker.feature.discover.filter.di;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.module.Module;
import org.koin.core.registry.ScopeRegistry;
import org.slf4j.event.Level$EnumUnboxingLocalUtility;

import trucker.feature.debug.di.DebugModuleKt$debugModule$lambda$0$$inlined$viewModelOf$default$1;
import trucker.feature.discover.filter.presentation.PoiFilterViewModel;

public abstract class DiscoverFilterModuleKt {

    public static final Module discoverFilterModule;

    static {
        Module module = new Module();
        // Koin's Factory kind builds a new PoiFilterViewModel on each request instead of sharing
        // one instance.
        Kind kind = Kind.Factory;
        // PoiFilterViewModel is registered as a factory in the root scope.
        BeanDefinition beanDefinition = new BeanDefinition(ScopeRegistry.rootScopeQualifier, Reflection.factory.getOrCreateKotlinClass(PoiFilterViewModel.class), null, new DebugModuleKt$debugModule$lambda$0$$inlined$viewModelOf$default$1(22), kind, EmptyList.INSTANCE);
        Level$EnumUnboxingLocalUtility.m$1(beanDefinition, module);
        // Assigned last, so readers only see the module after the definition step above.
        discoverFilterModule = module;
    }
}
