// Stand-in for the HERE SDK: colors of the route ahead and behind.
package com.here.sdk.navigation;

import com.here.sdk.core.Color;

public final class RouteProgressColors {
    public final Color ahead;
    public final Color behind;
    public final Color outlineAhead;
    public final Color outlineBehind;
    public RouteProgressColors(Color ahead, Color behind, Color outlineAhead, Color outlineBehind) { this.ahead = ahead; this.behind = behind; this.outlineAhead = outlineAhead; this.outlineBehind = outlineBehind; }
}
