package trucker.common.poi.presentation;

import com.truckersreport.hammer.R;

public final class PoiBrandIconFormat {
    /**
     * Keys must match exactly, including case. Any other value returns null, so callers can fall
     * back to category icons. A null argument makes the switch throw.
     */
    public static Integer formatFromString(String place) {
        switch (place) {
            case "ambest":
                return Integer.valueOf(R.drawable.ic_place_ambest);
            case "ta":
                return Integer.valueOf(R.drawable.ic_place_ta_petro);
            case "kwik":
                return Integer.valueOf(R.drawable.ic_place_kwik);
            case "loves":
                return Integer.valueOf(R.drawable.ic_place_loves);
            case "pilot":
                return Integer.valueOf(R.drawable.ic_place_pilot);
            case "marathon":
                return Integer.valueOf(R.drawable.ic_place_marathon);
            case "walmart":
                return Integer.valueOf(R.drawable.ic_place_wallmart);
            default:
                return null;
        }
    }
}
