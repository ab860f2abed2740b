package trucker.common.discover.di;

import kotlin.time.InstantKt$$ExternalSyntheticLambda5;

import org.koin.core.module.Module;

public abstract class DiscoverCommonModuleKt {
   public static final Module discoverCommonModule;

   static {
      // The synthetic lambda declares the module's bindings.
      InstantKt$$ExternalSyntheticLambda5 lambda = new InstantKt$$ExternalSyntheticLambda5(28);
      // Bindings are added before the module is published, and this runs once per class load.
      Module module = new Module();
      lambda.invoke(module);
      discoverCommonModule = module;
   }
}
