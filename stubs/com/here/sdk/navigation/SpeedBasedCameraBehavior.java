// Stand-in for the HERE SDK: follow camera whose distance and tilt depend on the speed.
package com.here.sdk.navigation;

import com.here.sdk.core.Anchor2D;
import java.util.ArrayList;
import java.util.List;

public final class SpeedBasedCameraBehavior implements CameraBehavior {
    public static final class ProfileValue {
        public double speedInMetersPerSecond;
        public double distanceInMeters;
        public double tiltInDegrees;

        public ProfileValue(double speedInMetersPerSecond, double distanceInMeters, double tiltInDegrees) {
            this.speedInMetersPerSecond = speedInMetersPerSecond;
            this.distanceInMeters = distanceInMeters;
            this.tiltInDegrees = tiltInDegrees;
        }
    }

    private Anchor2D principalPoint;
    private List<ProfileValue> profile = default3DProfile();

    public SpeedBasedCameraBehavior() {}

    /** Closer and flatter in town, farther out on the highway. */
    public static List<ProfileValue> default3DProfile() {
        List<ProfileValue> list = new ArrayList<>();
        list.add(new ProfileValue(0, 300, 50));
        list.add(new ProfileValue(14, 600, 55));
        list.add(new ProfileValue(25, 1200, 60));
        return list;
    }

    public List<ProfileValue> getProfile() { return profile; }

    public void setProfile(List<ProfileValue> profile) { this.profile = profile; }

    /** The profile entry for a speed: the fastest entry not above it. */
    ProfileValue valueFor(double speed) {
        ProfileValue pick = null;
        for (ProfileValue v : profile) if (pick == null || v.speedInMetersPerSecond <= speed) pick = v;
        return pick;
    }

    @Override
    public Anchor2D getNormalizedPrincipalPoint() { return principalPoint; }

    @Override
    public void setNormalizedPrincipalPoint(Anchor2D point) { principalPoint = point; }
}
