// Stand-in for the HERE SDK: handle of an engine request. The stand-in's engines answer before
// returning, so a handle is finished when the caller gets it and cancel() has nothing to stop.
package com.here.sdk.core.threading;

public final class TaskHandle {
    public TaskHandle() {}

    public boolean cancel() { return false; }
}
