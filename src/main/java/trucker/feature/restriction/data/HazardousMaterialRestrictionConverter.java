/*
 * Turns a HERE SDK hazardous material value into a domain hazmat restriction that holds a category
 * and a display message. A first switch maps the SDK constant to a HazMat category. A second
 * switch picks a label resource by that category's ordinal, resolves it through the stored
 * Context, and passes it as the single argument of the general hazmat restriction template. An
 * unmatched value in either switch calls FacebookSdk$$ExternalSyntheticLambda1.m$1() and returns
 * null instead of a restriction.
 */
package trucker.feature.restriction.data;

import android.content.Context;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.here.sdk.transport.HazardousMaterial;
import com.truckersreport.hammer.R;

import kotlin.collections.ArraysKt;

import trucker.common.maps.model.HazMat;
import trucker.common.maps.model.Restriction;
import trucker.library.architecture.data.DomainConverter;
import trucker.library.text.model.Text;

public final class HazardousMaterialRestrictionConverter implements DomainConverter {
    /**
     * Used only to resolve the category label, so that label is turned into a String at conversion
     * time, while the outer template stays an unresolved resource.
     */
    public final Context context;

    public HazardousMaterialRestrictionConverter(Context context) {
        this.context = context;
    }

    /**
     * A null value throws NullPointerException at the switch below, since Java switches on an enum
     * reference by calling ordinal().
     */
    public final Restriction.HazardousMaterial toDomain(HazardousMaterial value) {
        HazMat category;
        // A material with no case lands in the default branch.
        switch (value) {
            case COMBUSTIBLE:
                category = HazMat.COMBUSTIBLE;
                break;
            case CORROSIVE:
                category = HazMat.CORROSIVE;
                break;
            case EXPLOSIVE:
                category = HazMat.EXPLOSIVE;
                break;
            case FLAMMABLE:
                category = HazMat.FLAMMABLE;
                break;
            case GAS:
                category = HazMat.GAS;
                break;
            case HARMFUL_TO_WATER:
                category = HazMat.HARMFUL_TO_WATER;
                break;
            case ORGANIC:
                category = HazMat.ORGANIC;
                break;
            case OTHER:
                category = HazMat.OTHER;
                break;
            case POISON:
                category = HazMat.POISON;
                break;
            case POISONOUS_INHALATION:
                category = HazMat.POISONOUS_INHALATION;
                break;
            case RADIOACTIVE:
                category = HazMat.RADIOACTIVE;
                break;
            default:
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                return null;
        }

        // Name of the category, picked by the ordinal of HazMat
        int messageResource;
        // This depends on the declaration order of HazMat. For example, GAS must sit at ordinal 1
        // to get the gas label, so reordering HazMat constants would mislabel categories without
        // any error. Ordinal 10 gets the plural hazmats string.
        switch (category.ordinal()) {
            case 0:
                messageResource = R.string.truck_specification_hazmat_explosive;
                break;
            case 1:
                messageResource = R.string.truck_specification_hazmat_gas;
                break;
            case 2:
                messageResource = R.string.truck_specification_hazmat_flammable;
                break;
            case 3:
                messageResource = R.string.truck_specification_hazmat_combustible;
                break;
            case 4:
                messageResource = R.string.truck_specification_hazmat_organic;
                break;
            case 5:
                messageResource = R.string.truck_specification_hazmat_poison;
                break;
            case 6:
                messageResource = R.string.truck_specification_hazmat_radioactive;
                break;
            case 7:
                messageResource = R.string.truck_specification_hazmat_corrosive;
                break;
            case 8:
                messageResource = R.string.truck_specification_hazmat_poisonous_inhalation;
                break;
            case 9:
                messageResource = R.string.truck_specification_hazmat_harmful_to_water;
                break;
            case 10:
                messageResource = R.string.truck_specification_hazmats;
                break;
            default:
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                return null;
        }

        // The template is kept as a resource with one argument, the already resolved label, for
        // example the combustible label for HazMat.COMBUSTIBLE.
        Text.Resource message = new Text.Resource(R.string.truck_restriction_hazmat,
            ArraysKt.toList(new String[]{context.getString(messageResource)}));

        return new Restriction.HazardousMaterial(category, message);
    }

    @Override
    public final Object toDomain(Object o) {
        // A non-HazardousMaterial argument throws ClassCastException here; null passes the cast
        // and fails in the switch.
        return toDomain((HazardousMaterial) o);
    }
}
