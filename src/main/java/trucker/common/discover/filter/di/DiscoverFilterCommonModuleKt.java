package trucker.common.discover.filter.di;

import kotlin.time.InstantKt$$ExternalSyntheticLambda5;

import org.koin.core.module.Module;

public abstract class DiscoverFilterCommonModuleKt {
   public static final Module discoverFilterCommonModule;

   static {
      // The synthetic lambda declares the module's bindings.
      InstantKt$$ExternalSyntheticLambda5 lambda = new InstantKt$$ExternalSyntheticLambda5(29);
      // Bindings are added before the module is published, and this runs once per class load.
      Module module = new Module();
      lambda.invoke(module);
      discoverFilterCommonModule = module;
   }
}
