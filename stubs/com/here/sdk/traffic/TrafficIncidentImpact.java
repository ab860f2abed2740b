// Stand-in for the HERE SDK: impact of a traffic incident.
package com.here.sdk.traffic;

public enum TrafficIncidentImpact { LOW, MINOR, MAJOR, CRITICAL, UNKNOWN }
