/*
 * Maps each HazMat model value to the Android string resource id of its truck-specification label.
 */
package trucker.common.maps.presentation;

import com.truckersreport.hammer.R;

import kotlin.NoWhenBranchMatchedException;
import trucker.common.maps.model.HazMat;

public final class HazMatFormat {

    public static Integer format(HazMat model) {
        Integer result;
        // Switches on ordinal position, so the result depends on the declaration order of HazMat's
        // constants: reordering or inserting one shifts every label after it. Ordinal 0 gives the
        // explosive label and ordinal 10 the other label. A null model throws NullPointerException
        // here.
        switch (model.ordinal()) {
            case 0:  result = R.string.truck_specification_hazmat_explosive; break;
            case 1:  result = R.string.truck_specification_hazmat_gas; break;
            case 2:  result = R.string.truck_specification_hazmat_flammable; break;
            case 3:  result = R.string.truck_specification_hazmat_combustible; break;
            case 4:  result = R.string.truck_specification_hazmat_organic; break;
            case 5:  result = R.string.truck_specification_hazmat_poison; break;
            case 6:  result = R.string.truck_specification_hazmat_radioactive; break;
            case 7:  result = R.string.truck_specification_hazmat_corrosive; break;
            case 8:  result = R.string.truck_specification_hazmat_poisonous_inhalation; break;
            case 9:  result = R.string.truck_specification_hazmat_harmful_to_water; break;
            case 10: result = R.string.truck_specification_hazmat_other; break;
            // Any ordinal above 10 throws NoWhenBranchMatchedException instead of returning null,
            // so a new HazMat constant fails until a case is added.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return result;
    }

}
