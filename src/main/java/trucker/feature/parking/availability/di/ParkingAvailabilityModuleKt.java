package trucker.feature.parking.availability.di;

import org.koin.core.module.Module;

public abstract class ParkingAvailabilityModuleKt
{
   public static final Module parkingAvailabilityModule;

   static
   {
      // Fills a fresh Koin Module once, when this class is first loaded.
      Module module = new Module();
      ParkingAvailabilityModuleDefinitions.INSTANCE.invoke(module);
      parkingAvailabilityModule = module;
   }
}
