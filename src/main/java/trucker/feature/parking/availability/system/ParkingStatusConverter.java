package trucker.feature.parking.availability.system;

public abstract class ParkingStatusConverter
{
   public static final ParkingStatusConverter$Companion Companion = new ParkingStatusConverter$Companion();
}
