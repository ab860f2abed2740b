/*
 * Maps each DriverTypes ordinal to 1 for COMPANY_DRIVER and 0 otherwise, so a switch on driver
 * type can branch on an int.
 */
package trucker.feature.profile.presentation;

import trucker.common.profile.model.DriverTypes;

public abstract class ProfileDriverTypeViewModel$1$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[DriverTypes.values().length];
        // If COMPANY_DRIVER is absent at run time, the error is swallowed and every slot stays 0.
        try {
            mapping[DriverTypes.COMPANY_DRIVER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
