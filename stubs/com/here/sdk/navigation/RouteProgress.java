// Stand-in for the HERE SDK: progress along the route: sections to go and next maneuvers.
package com.here.sdk.navigation;

import java.util.List;

public final class RouteProgress {
    public final int sectionIndex;
    public final List<SectionProgress> sectionProgress;
    public final List<ManeuverProgress> maneuverProgress;
    RouteProgress(int sectionIndex, List<SectionProgress> sectionProgress, List<ManeuverProgress> maneuverProgress) { this.sectionIndex = sectionIndex; this.sectionProgress = sectionProgress; this.maneuverProgress = maneuverProgress; }
}
