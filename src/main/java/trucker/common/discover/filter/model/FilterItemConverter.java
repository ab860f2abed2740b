package trucker.common.discover.filter.model;

import trucker.common.place.model.Poi$Kind;
import trucker.common.place.model.Poi$Kind$Brand;
import trucker.common.place.model.Poi$Kind$Category;

public final class FilterItemConverter {

   /**
    * Returns null for a null item or for any item whose mapping entry is 0.
    */
   public static Poi$Kind toDomain(FilterItem filterItem) {
      switch (filterItem == null ? -1 : FilterItemConverter$WhenMappings.$EnumSwitchMapping$0[filterItem.ordinal()]) {
         case 1:
            return Poi$Kind$Brand.PILOT_FLYING_J;
         case 2:
            return Poi$Kind$Brand.LOVES;
         case 3:
            return Poi$Kind$Brand.TA_PETRO;
         case 4:
            return Poi$Kind$Brand.KWIK_TRIP;
         case 5:
         // Several items share one kind. Cases 5 and 6 both give TRUCK_STOP, and cases 10 and 14
         // both give PARKING.
         case 6:
            return Poi$Kind$Category.TRUCK_STOP;
         case 7:
            return Poi$Kind$Category.WEIGH_STATION;
         case 8:
         case 9:
            return Poi$Kind$Category.FUEL_STATION;
         case 10:
            return Poi$Kind$Category.PARKING;
         case 11:
            return Poi$Kind$Category.CAT_SCALE;
         case 12:
            return Poi$Kind$Brand.WALMARTS;
         case 13:
            return Poi$Kind$Category.REST_AREA;
         case 14:
            return Poi$Kind$Category.PARKING;
         default:
            return null;
      }
   }
}
