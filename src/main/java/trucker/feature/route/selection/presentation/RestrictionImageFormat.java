/*
 * Maps a truck restriction to the drawable resource id of its icon, choosing by the restriction's
 * ordinal.
 */
package trucker.feature.route.selection.presentation;

import androidx.annotation.DrawableRes;

import trucker.library.error.Errors;
import com.truckersreport.hammer.R;

import trucker.common.route.model.CalculatedRouteTruckRestrictions;

public final class RestrictionImageFormat {

    @DrawableRes
    public static Integer format(CalculatedRouteTruckRestrictions restrictions) {
        // Cases are the ordinals of CalculatedRouteTruckRestrictions
        switch (restrictions.ordinal()) {
            // Ordinals follow the declaration order of CalculatedRouteTruckRestrictions, so
            // reordering that enum changes which icon each value gets; ordinals 4 and 5 share one
            // icon.
            case 0:
                return R.drawable.ic_toll_road;
            case 1:
                return R.drawable.ic_dirt_road;
            case 2:
                return R.drawable.ic_tunnel;
            case 3:
                return R.drawable.ic_highway;
            case 4:
            case 5:
                return R.drawable.ic_truck_restricted_road;
            default:
                Errors.noWhenBranch();
                return null;
        }
    }
}
