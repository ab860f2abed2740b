package trucker.common.design.system;

import android.content.res.Resources;

/**
 * The dp conversion the app's Java views call as UnsignedKt.dpToIntPx(resources, dp) (R8 had put it
 * into kotlin's UnsignedKt): dp in whole pixels, as Dimensions.dpToIntPx.
 */
public final class UnsignedKt {
    private UnsignedKt() {
    }

    public static int dpToIntPx(Resources resources, int dp) {
        return Dimensions.dpToIntPx(resources, dp);
    }
}
