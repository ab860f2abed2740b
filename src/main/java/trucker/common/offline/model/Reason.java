/*
 * Causes carried by CountryPackages.Error, each holding the string resource id of the message text
 * shown for it.
 */
package trucker.common.offline.model;

import com.truckersreport.hammer.R;

public enum Reason {
    CONNECTION_ERROR(R.string.offline_downloading_error_connection),
    INSUFFICIENT_DISK_SPACE(R.string.offline_downloading_error_space),
    UNKNOWN(R.string.offline_downloading_error_unknown);

    public final int text;

    Reason(int text) {
        this.text = text;
    }
}
