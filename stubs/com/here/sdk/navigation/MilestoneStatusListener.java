// Stand-in for the HERE SDK: a waypoint reached or missed.
package com.here.sdk.navigation;

public interface MilestoneStatusListener {
    void onMilestoneStatusUpdated(Milestone milestone, MilestoneStatus status);
}
