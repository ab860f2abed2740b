// Stand-in for the HERE SDK: road features a route can avoid.
package com.here.sdk.routing;

public enum RoadFeatures { SEASONAL_CLOSURE, CAR_SHUTTLE_TRAIN, U_TURNS, DIRT_ROAD, FERRY, CONTROLLED_ACCESS_HIGHWAY, TOLL_ROAD, TUNNEL, DIFFICULT_TURNS }
