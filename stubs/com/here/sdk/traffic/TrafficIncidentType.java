// Stand-in for the HERE SDK: kind of a traffic incident.
package com.here.sdk.traffic;

public enum TrafficIncidentType { ACCIDENT, CONGESTION, CONSTRUCTION, DISABLED_VEHICLE, MASS_TRANSIT, PLANNED_EVENT, ROAD_HAZARD, WEATHER, ROAD_CLOSURE, LANE_RESTRICTION, OTHER, UNKNOWN }
