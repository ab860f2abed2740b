// Stand-in for the HERE SDK: mode of transport for routing.
package com.here.sdk.transport;

public enum TransportMode { CAR, TRUCK }
