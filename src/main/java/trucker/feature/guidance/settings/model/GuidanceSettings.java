/*
 * Immutable pair of flags for whether junction and lane views are shown, with value equality over
 * both flags.
 */
package trucker.feature.guidance.settings.model;

public final class GuidanceSettings {
    public final boolean showJunctionView;
    public final boolean showLanesView;

    public GuidanceSettings(boolean showJunctionView, boolean showLanesView) {
        this.showJunctionView = showJunctionView;
        this.showLanesView = showLanesView;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GuidanceSettings)) {
            return false;
        }
        GuidanceSettings guidanceSettings = (GuidanceSettings) obj;
        if (this.showJunctionView == guidanceSettings.showJunctionView && this.showLanesView == guidanceSettings.showLanesView) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Example: (true, false) gives 1231 * 31 + 1237 = 39398, because Boolean.hashCode is 1231
        // for true and 1237 for false.
        return Boolean.hashCode(this.showLanesView) + (Boolean.hashCode(this.showJunctionView) * 31);
    }

    public final String toString() {
        return "GuidanceSettings(showJunctionView=" + this.showJunctionView + ", showLanesView=" + this.showLanesView + ")";
    }
}
