/*
 * Builds one Koin module when the class loads, fills it through DiscoverFilterModuleDefinitions,
 * and exposes it as a constant.
 */
package trucker.common.discover.filter.di;

import org.koin.core.module.Module;

public abstract class DiscoverFilterCommonModuleKt {
   public static final Module discoverFilterCommonModule;

   static {
      Module module = new Module();
      DiscoverFilterModuleDefinitions.INSTANCE.invoke(module);
      discoverFilterCommonModule = module;
   }
}
