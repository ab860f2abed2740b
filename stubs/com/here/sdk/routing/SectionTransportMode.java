// Stand-in for the HERE SDK: transport mode of a route section.
package com.here.sdk.routing;

public enum SectionTransportMode { CAR, TRUCK }
