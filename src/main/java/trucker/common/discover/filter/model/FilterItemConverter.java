/*
 * Maps a FilterItem to the Poi.Kind used for places, which is either a brand or a category.
 * WhenMappings turns each item's ordinal into a case number, and the switch turns that number into
 * a Poi.Kind. Several cases share one kind, so different items can map to the same category. A
 * null input, or any item with no table entry, returns null.
 */
package trucker.common.discover.filter.model;

import trucker.common.place.model.Poi;

public final class FilterItemConverter {

   public Poi.Kind toDomain(FilterItem filterItem) {
      // Null skips the table as -1 and so reaches default; for example, ordinal 5 holds 9 and
      // returns FUEL_STATION.
      switch (filterItem == null ? -1 : FilterItemConverter.WhenMappings.$EnumSwitchMapping$0[filterItem.ordinal()]) {
         case 1:
            return Poi.Kind.Brand.PILOT_FLYING_J;
         case 2:
            return Poi.Kind.Brand.LOVES;
         case 3:
            return Poi.Kind.Brand.TA_PETRO;
         case 4:
            return Poi.Kind.Brand.KWIK_TRIP;
         case 5:
         // Cases 5 and 6 both give TRUCK_STOP, so two different items filter the same category.
         case 6:
            return Poi.Kind.Category.TRUCK_STOP;
         case 7:
            return Poi.Kind.Category.WEIGH_STATION;
         case 8:
         case 9:
            return Poi.Kind.Category.FUEL_STATION;
         case 10:
            return Poi.Kind.Category.PARKING;
         case 11:
            return Poi.Kind.Category.CAT_SCALE;
         case 12:
            return Poi.Kind.Brand.WALMARTS;
         case 13:
            return Poi.Kind.Category.REST_AREA;
         case 14:
            return Poi.Kind.Category.PARKING;
         // Also reached by any slot the table left at 0.
         default:
            return null;
      }
   }

    /** Maps {@link FilterItem} ordinals to the cases of {@link FilterItemConverter#toDomain}. */
    public static abstract class WhenMappings {
       /**
        * Indexed by ordinal; each slot holds a case from 1 to 14, or 0 for an item with no case.
        */
       public static final int[] $EnumSwitchMapping$0;

       static {
          // One slot per constant, each starting at 0.
          int[] mapping = new int[FilterItem.values().length];
          // These fixed indices rely on the declaration order of FilterItem; reordering the enum
          // changes which kind each item gets, and removing constants can push an index past the
          // array end.
          mapping[0] = 1;
          mapping[1] = 2;
          mapping[2] = 3;
          mapping[3] = 4;
          // If the named constant is missing at run time, NoSuchFieldError is swallowed and its
          // slot stays 0, which maps to null.
          try {
             mapping[FilterItem.TRUCK_STOP.ordinal()] = 5;
          } catch (NoSuchFieldError e) {}
          mapping[7] = 6;
          try {
             mapping[FilterItem.WEIGH_STATIONS.ordinal()] = 7;
          } catch (NoSuchFieldError e) {}
          try {
             mapping[FilterItem.FUEL.ordinal()] = 8;
          } catch (NoSuchFieldError e) {}
          mapping[5] = 9;
          try {
             mapping[FilterItem.PARKING.ordinal()] = 10;
          } catch (NoSuchFieldError e) {}
          try {
             mapping[FilterItem.CAT_SCALES.ordinal()] = 11;
          } catch (NoSuchFieldError e) {}
          mapping[10] = 12;
          mapping[11] = 13;
          mapping[12] = 14;
          $EnumSwitchMapping$0 = mapping;
       }
    }
}
