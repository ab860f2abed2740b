// Stand-in for the HERE SDK: health of the stored map data.
package com.here.sdk.maploader;

public enum PersistentMapStatus { OK, CORRUPTED_DATA }
