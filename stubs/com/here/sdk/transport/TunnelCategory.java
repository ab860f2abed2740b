// Stand-in for the HERE SDK: tunnel categories for hazardous goods.
package com.here.sdk.transport;

public enum TunnelCategory { B, C, D, E }
