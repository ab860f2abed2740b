// Stand-in for the HERE SDK: prefetches map data along routes for the engine it is made with.
// The stand-in keeps no map data to prefetch, so it only holds its engine.
package com.here.sdk.prefetcher;

import com.here.sdk.core.engine.SDKNativeEngine;

public final class RoutePrefetcher {
    private final SDKNativeEngine engine;

    public RoutePrefetcher(SDKNativeEngine engine) { this.engine = engine; }
}
