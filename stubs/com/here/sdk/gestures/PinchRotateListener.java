// Stand-in for the HERE SDK: pinch/rotate gesture on the map view.
package com.here.sdk.gestures;

import com.here.sdk.core.Point2D;

public interface PinchRotateListener {
    void onPinchRotate(GestureState state, Point2D pinchOrigin, Point2D rotationOrigin, double twoFingerDistance, double rotationInDegrees);
}
