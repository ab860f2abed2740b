// Stand-in for the HERE SDK: fuel types sold for trucks.
package com.here.sdk.transport;

public enum TruckFuelType { DIESEL, LNG }
