// Stand-in for the HERE SDK: long press on the map view.
package com.here.sdk.gestures;

import com.here.sdk.core.Point2D;

public interface LongPressListener {
    void onLongPress(GestureState state, Point2D origin);
}
