// Stand-in for the HERE SDK: route colors the visual navigator uses per transport mode.
package com.here.sdk.navigation;

import com.here.sdk.routing.SectionTransportMode;
import java.util.EnumMap;
import java.util.Map;

public final class VisualNavigatorColors {
    final boolean night;
    private final Map<SectionTransportMode, RouteProgressColors> routeProgressColors = new EnumMap<>(SectionTransportMode.class);

    private VisualNavigatorColors(boolean night) { this.night = night; }

    /**
     * Starts with no route colors set, unlike the SDK, whose day preset already has them.
     */
    public static VisualNavigatorColors dayColors() { return new VisualNavigatorColors(false); }

    public static VisualNavigatorColors nightColors() { return new VisualNavigatorColors(true); }

    public void setRouteProgressColors(SectionTransportMode mode, RouteProgressColors colors) { routeProgressColors.put(mode, colors); }
}
