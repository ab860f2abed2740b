// Stand-in for the HERE SDK: zone kinds a route can avoid.
package com.here.sdk.routing;

public enum ZoneCategory { ENVIRONMENTAL }
