/*
 * Builds the Koin module that provides HudSettingsViewModel, once, when the class is initialized.
 * The static block assembles a BeanDefinition from the root scope qualifier, the view model's
 * KClass, a definition object and the Factory kind. It then exposes the finished module through
 * the hudSettingsModule field.
 */
package trucker.feature.hud.settings.di;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;
import org.slf4j.event.Level$EnumUnboxingLocalUtility;

import trucker.feature.heads.up.di.HeadsUpModuleKt$headsUpModule$lambda$0$$inlined$singleOf$default$1;
import trucker.feature.hud.settings.presentation.HudSettingsViewModel;

public abstract class HudSettingsModuleKt {
    /**
     * Assigned only in the static initializer, so it is non-null once the class has loaded.
     */
    public static final org.koin.core.module.Module hudSettingsModule;

    static {
        // Registers HudSettingsViewModel as a factory definition in the root scope.
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        HeadsUpModuleKt$headsUpModule$lambda$0$$inlined$singleOf$default$1 definition = new HeadsUpModuleKt$headsUpModule$lambda$0$$inlined$singleOf$default$1(6);
        // With the Factory kind, Koin builds a new HudSettingsViewModel on each request instead of
        // keeping one instance.
        Kind kind = Kind.Factory;
        // Passing an empty list of secondary types binds the definition to HudSettingsViewModel's
        // own class only.
        EmptyList list = EmptyList.INSTANCE;
        KClass orCreateKotlinClass = Reflection.factory.getOrCreateKotlinClass(HudSettingsViewModel.class);
        StringQualifier rootScopeQualifier = ScopeRegistry.rootScopeQualifier;
        // The null qualifier leaves the definition unnamed, so it is resolved by type alone.
        Level$EnumUnboxingLocalUtility.m$1(new BeanDefinition(rootScopeQualifier, orCreateKotlinClass, null, definition, kind,
                list), module);
        hudSettingsModule = module;
    }
}
