// Stand-in for the HERE SDK: lane recommendation.
package com.here.sdk.navigation;

public enum LaneRecommendationState { NOT_RECOMMENDED, RECOMMENDED, HIGHLY_RECOMMENDED }
