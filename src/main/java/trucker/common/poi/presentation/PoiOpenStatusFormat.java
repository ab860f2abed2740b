/*
 * Maps an open status to a color resource id by ordinal, following OpenStatus declaration order:
 * OPEN (0) gets the success color, CLOSED (1) gets tomato and UNKNOWN (2) gets transparent. A null
 * status throws NullPointerException.
 */
package trucker.common.poi.presentation;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.truckersreport.hammer.R;

import trucker.common.poi.model.OpenStatus;

public final class PoiOpenStatusFormat {
    public final Integer format(OpenStatus status) {
        switch (status.ordinal()) {
            case 0:
                return R.color.colorSuccess;
            case 1:
                return R.color.tomato;
            case 2:
                return R.color.transparent;
            default:
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                return null;
        }
    }
}
