/*
 * Maps a ParkingStatus to the text and colour used to show it, looking both up in the resources of
 * the given Context. The switch is on the enum ordinal, so reordering the ParkingStatus constants
 * changes which text and colour each one gets.
 */
package trucker.feature.parking.availability.system;

import android.content.Context;

import trucker.library.error.Errors;
import com.truckersreport.hammer.R;

import trucker.feature.parking.availability.model.ParkingStatus;
import trucker.feature.parking.availability.model.ParkingStatusVisualization;

public abstract class ParkingStatusConverter
{
   public static final Companion Companion = new Companion();

   public static final class Companion
   {
      /**
       * Called statically through the Companion instance; builds a new ParkingStatusVisualization
       * on each call.
       */
      public static ParkingStatusVisualization convert(Context context, ParkingStatus parkingStatus)
      {
         // Both arguments are null-checked through getClass before any resource lookup.
         context.getClass();
         parkingStatus.getClass();
         // Ordinals 0 and 1 use tomato, 2 uses yellow, 3 and 4 use greenText; each has its own
         // string.
         switch (parkingStatus.ordinal())
         {
            case 0:
            {
               String string = context.getResources().getString(R.string.parking_availability_none);
               string.getClass();
               return new ParkingStatusVisualization(string, context.getResources().getColor(R.color.tomato, null));
            }
            case 1:
            {
               String string2 = context.getResources().getString(R.string.parking_availability_one);
               string2.getClass();
               return new ParkingStatusVisualization(string2, context.getResources().getColor(R.color.tomato, null));
            }
            case 2:
            {
               String string3 = context.getResources().getString(R.string.parking_availability_five);
               string3.getClass();
               return new ParkingStatusVisualization(string3, context.getResources().getColor(R.color.yellow, null));
            }
            case 3:
            {
               String string4 = context.getResources().getString(R.string.parking_availability_ten);
               string4.getClass();
               return new ParkingStatusVisualization(string4, context.getResources().getColor(R.color.greenText, null));
            }
            case 4:
            {
               String string5 = context.getResources().getString(R.string.parking_availability_twenty);
               string5.getClass();
               return new ParkingStatusVisualization(string5, context.getResources().getColor(R.color.greenText, null));
            }
            // Any other ordinal calls Errors.noWhenBranch, and if that returns, the caller
            // receives null.
            default:
            {
               Errors.noWhenBranch();
               return null;
            }
         }
      }
   }
}
