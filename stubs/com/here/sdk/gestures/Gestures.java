// Stand-in for the HERE SDK: the gesture listeners of a map view (the view calls them from its
// touch events).
package com.here.sdk.gestures;

public final class Gestures {
    private TapListener tapListener;
    private DoubleTapListener doubleTapListener;
    private TwoFingerTapListener twoFingerTapListener;
    private LongPressListener longPressListener;
    private PanListener panListener;
    private PinchRotateListener pinchRotateListener;

    public Gestures() {}

    public TapListener getTapListener() { return tapListener; }

    public void setTapListener(TapListener l) { tapListener = l; }

    public DoubleTapListener getDoubleTapListener() { return doubleTapListener; }

    public void setDoubleTapListener(DoubleTapListener l) { doubleTapListener = l; }

    public TwoFingerTapListener getTwoFingerTapListener() { return twoFingerTapListener; }

    public void setTwoFingerTapListener(TwoFingerTapListener l) { twoFingerTapListener = l; }

    public LongPressListener getLongPressListener() { return longPressListener; }

    public void setLongPressListener(LongPressListener l) { longPressListener = l; }

    public PanListener getPanListener() { return panListener; }

    public void setPanListener(PanListener l) { panListener = l; }

    public PinchRotateListener getPinchRotateListener() { return pinchRotateListener; }

    public void setPinchRotateListener(PinchRotateListener l) { pinchRotateListener = l; }
}
