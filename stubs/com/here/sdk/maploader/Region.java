// Stand-in for the HERE SDK: a downloadable map region with its sub-regions.
package com.here.sdk.maploader;

import java.util.ArrayList;
import java.util.List;

public final class Region {
    public final RegionId regionId;
    public final String name;
    public long sizeOnDiskInBytes;
    public long sizeOnNetworkInBytes;
    public final List<Region> childRegions = new ArrayList<>();

    Region(long id, String name, long sizeOnDiskInBytes) {
        this.regionId = new RegionId(id);
        this.name = name;
        this.sizeOnDiskInBytes = sizeOnDiskInBytes;
        this.sizeOnNetworkInBytes = sizeOnDiskInBytes * 2 / 5;
    }
}
