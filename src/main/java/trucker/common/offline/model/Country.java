package trucker.common.offline.model;

import com.truckersreport.hammer.R;

/**
 * Region a package covers. Declaration order fixes each constant's ordinal().
 */
public enum Country {
    USA(R.drawable.ic_flag_usa, "USA"), CANADA(R.drawable.ic_flag_canada, "Canada"), EUROPE(R.drawable.ic_flag_eu, "Europe");

    /** Flag drawable and name shown in the offline maps list. */
    public final int flag;
    public final String title;

    Country(int flag, String title) {
        this.flag = flag;
        this.title = title;
    }
}
