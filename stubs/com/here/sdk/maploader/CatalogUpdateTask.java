// Stand-in for the HERE SDK: handle of a catalog update; the stand-in finishes updates before
// returning, so there is nothing left to cancel.
package com.here.sdk.maploader;

public final class CatalogUpdateTask {
    CatalogUpdateTask() {}

    public void cancel() {}
}
