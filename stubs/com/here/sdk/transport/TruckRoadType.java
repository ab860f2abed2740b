// Stand-in for the HERE SDK: truck road classes.
package com.here.sdk.transport;

public enum TruckRoadType { ET4, ET2, A4, A2, B4, B2, C, D, BK1, BK2, BK3, BK4 }
