package trucker.common.discover.filter.model;

/** Maps {@link FilterItem} ordinals to the cases of {@link FilterItemConverter#toDomain}. */
public abstract class FilterItemConverter$WhenMappings {
   public static final int[] $EnumSwitchMapping$0;

   static {
      // Unset entries stay 0 and reach the default case. A constant missing at runtime also leaves
      // its entry at 0.
      int[] mapping = new int[FilterItem.values().length];
      mapping[0] = 1;
      mapping[1] = 2;
      mapping[2] = 3;
      mapping[3] = 4;
      try {
         mapping[FilterItem.TRUCK_STOP.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      // Fixed indices depend on the FilterItem declaration order, and there must be at least 13
      // values. For example, ordinal 7 gives case 6, which is TRUCK_STOP.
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
