package trucker.feature.region.di;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.module.Module;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;
import org.slf4j.event.Level$EnumUnboxingLocalUtility;

import trucker.feature.region.presentation.UnitSettingsViewModel;
import trucker.feature.report.di.ReportModuleKt$reportModule$lambda$0$$inlined$factoryOf$default$1;

public abstract class RegionModuleKt {

    /**
     * Filled once, during class initialisation.
     */
    public static final Module regionModule;

    static {
        Module module = new Module();
        ReportModuleKt$reportModule$lambda$0$$inlined$factoryOf$default$1 factory =
                new ReportModuleKt$reportModule$lambda$0$$inlined$factoryOf$default$1(22);
        Kind kind = Kind.Factory;
        EmptyList list = EmptyList.INSTANCE;
        KClass viewModelClass = Reflection.factory.getOrCreateKotlinClass(UnitSettingsViewModel.class);
        StringQualifier rootScopeQualifier = ScopeRegistry.rootScopeQualifier;
        // Registers UnitSettingsViewModel as a root-scope factory with no qualifier and no
        // secondary types, so each lookup builds a new instance.
        Level$EnumUnboxingLocalUtility.m$1(new BeanDefinition(rootScopeQualifier, viewModelClass, null, factory, kind,
                list), module);
        regionModule = module;
    }
}
