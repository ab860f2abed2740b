/*
 * Builds one Koin module when the class loads, fills it through DiscoverCommonModuleDefinitions,
 * and exposes it as a constant.
 */
package trucker.common.discover.di;

import org.koin.core.module.Module;

public abstract class DiscoverCommonModuleKt {
   public static final Module discoverCommonModule;

   static {
      Module module = new Module();
      DiscoverCommonModuleDefinitions.INSTANCE.invoke(module);
      discoverCommonModule = module;
   }
}
