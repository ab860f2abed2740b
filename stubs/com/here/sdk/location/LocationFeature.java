// Stand-in for the HERE SDK: a positioning feature that may be unavailable.
package com.here.sdk.location;

public enum LocationFeature { SATELLITE_POSITIONING, NETWORK_POSITIONING }
