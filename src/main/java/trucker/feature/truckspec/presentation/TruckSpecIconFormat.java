package trucker.feature.truckspec.presentation;

import com.truckersreport.hammer.R;

import trucker.common.unit.model.TruckSpec;
import trucker.library.error.Errors;

/**
 * The picture of each truck type.
 */
public final class TruckSpecIconFormat {
    /**
     * Icons are chosen by the ordinal of the truck type, so this table depends on the declaration
     * order of TruckSpec.TruckType.
     */
    public int format(TruckSpec.TruckType truckType) {
        switch (truckType.ordinal()) {
            case 0: return R.drawable.truck_type_dry_van;
            case 1: return R.drawable.truck_type_bobtail;
            case 2: return R.drawable.truck_type_flatbed;
            case 3: return R.drawable.truck_type_refrigerated;
            case 4: return R.drawable.truck_type_doubles;
            case 5: return R.drawable.truck_type_auto_hauler;
            case 6: return R.drawable.truck_type_box_truck;
            case 7: return R.drawable.truck_type_tanker;
            case 8: return R.drawable.truck_type_custom;
            default:
                Errors.noWhenBranch();
                return 0;
        }
    }
}
