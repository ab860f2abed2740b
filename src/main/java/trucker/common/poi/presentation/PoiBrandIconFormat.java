/*
 * Maps a brand, or a brand key string from POI data, to a drawable resource id. format switches on
 * the enum constants themselves, so it does not depend on their declaration order;
 * formatFromString matches exact, case-sensitive keys. PoiIconFormat tries formatFromString first
 * for a POI's icon key.
 */
package trucker.common.poi.presentation;

import com.truckersreport.hammer.R;

import trucker.common.place.model.Poi;

/**
 * The map icon of a brand, from the brand or from the icon key of the POI data.
 */
public final class PoiBrandIconFormat {

    /**
     * A brand without its own case falls to the default and gets the marathon icon; a null brand
     * throws NullPointerException at the switch.
     */
    public final Integer format(Poi.Kind.Brand brand) {
        switch (brand) {
            case KWIK_TRIP:
                return R.drawable.ic_place_kwik;
            case LOVES:
                return R.drawable.ic_place_loves;
            case PILOT_FLYING_J:
                return R.drawable.ic_place_pilot;
            case WALMARTS:
                return R.drawable.ic_place_wallmart;
            case TA_PETRO:
                return R.drawable.ic_place_ta_petro;
            case AMBEST:
                return R.drawable.ic_place_ambest;
            default:
                return R.drawable.ic_place_marathon;
        }
    }

    /**
     * Unknown keys return null so the caller can try the category icons.
     */
    public final Integer formatFromString(String value) {
        // A null value throws NullPointerException here, which is why PoiIconFormat checks for
        // null first. Example: "ta" gives the TA/Petro icon, while "TA" or "ta_petro" gives null.
        switch (value) {
            case "kwik":
                return R.drawable.ic_place_kwik;
            case "loves":
                return R.drawable.ic_place_loves;
            case "pilot":
                return R.drawable.ic_place_pilot;
            case "walmart":
                return R.drawable.ic_place_wallmart;
            case "ta":
                return R.drawable.ic_place_ta_petro;
            case "ambest":
                return R.drawable.ic_place_ambest;
            case "marathon":
                return R.drawable.ic_place_marathon;
            default:
                return null;
        }
    }
}
