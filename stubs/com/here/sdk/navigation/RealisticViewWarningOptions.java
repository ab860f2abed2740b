// Stand-in for the HERE SDK: options of junction view warnings.
package com.here.sdk.navigation;

public final class RealisticViewWarningOptions {
    public AspectRatio aspectRatio = AspectRatio.ASPECT_RATIO_3_X_4;
    public boolean darkTheme;
}
