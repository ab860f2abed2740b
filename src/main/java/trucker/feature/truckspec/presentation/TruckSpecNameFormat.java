/*
 * Turns a truck type into the string resource id of its display name by switching on the enum
 * ordinal, with each ordinal from 0 to 8 mapped to one string.
 */
package trucker.feature.truckspec.presentation;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.truckersreport.hammer.R;

import trucker.common.unit.model.TruckSpec;

public final class TruckSpecNameFormat {
    /**
     * Maps by ordinal, so reordering TruckSpec.TruckType constants silently changes which string
     * each type gets.
     */
    public int format(TruckSpec.TruckType truckType) {
        // Throws NullPointerException on a null truck type before ordinal() is read.
        truckType.getClass();
        switch (truckType.ordinal()) {
            case 0:
                return R.string.truck_type_dry_van;
            case 1:
                return R.string.truck_type_bobtail;
            case 2:
                return R.string.truck_type_flatbed;
            case 3:
                return R.string.truck_type_refrigerated;
            case 4:
                // Ordinal 4 gets a doubles-and-triples name here, while TruckSpecIconFormat gives
                // the same ordinal the plain doubles picture.
                return R.string.truck_type_doubles_triples;
            case 5:
                return R.string.truck_type_auto_hauler;
            case 6:
                return R.string.truck_type_box_truck;
            case 7:
                return R.string.truck_type_tanker;
            case 8:
                return R.string.truck_type_custom;
            // Any ordinal above 8 falls through here and throws.
            default:
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                return 0;
        }
    }
}
