package trucker.feature.parking.availability.di;

import org.koin.core.module.Module;

import trucker.feature.poi.di.PoiModuleKt$$ExternalSyntheticLambda0;

public abstract class ParkingAvailabilityModuleKt
{
   public static final Module parkingAvailabilityModule;

   static
   {
      // Runs the shared declarations lambda against a fresh Koin Module once, when this class is
      // first loaded.
      PoiModuleKt$$ExternalSyntheticLambda0 declarations = new PoiModuleKt$$ExternalSyntheticLambda0(9);
      Module module = new Module();
      declarations.invoke(module);
      parkingAvailabilityModule = module;
   }
}
