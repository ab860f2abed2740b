// Stand-in for the HERE SDK: truck body category.
package com.here.sdk.transport;

public enum TruckCategory { STRAIGHT, TRACTOR }
