package trucker.common.design.system;

import android.content.Context;

/**
 * The dp conversion the app's Java views call as Level$EnumUnboxingLocalUtility.m(context, dp)
 * (R8 had put it into slf4j's Level): dp in pixels of this screen, as Dimensions.dpToPx.
 */
public final class Level$EnumUnboxingLocalUtility {
    private Level$EnumUnboxingLocalUtility() {
    }

    public static float m(Context context, int dp) {
        return Dimensions.dpToPx(context, dp);
    }
}
