// Stand-in for the HERE SDK: the rendering context of one map view; it knows the data sources
// created for the view by name.
package com.here.sdk.mapview;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class MapContext {
    final Context context;
    final Map<String, Object> dataSources = new HashMap<>();

    MapContext(Context context) { this.context = context; }

    /** Used by the stand-in's data sources to register under their name. */
    public void registerDataSource(String name, Object source) {
        if (source == null) dataSources.remove(name); else dataSources.put(name, source);
    }
}
