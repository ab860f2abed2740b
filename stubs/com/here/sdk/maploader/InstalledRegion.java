// Stand-in for the HERE SDK: a region whose map data is on the device.
package com.here.sdk.maploader;

public final class InstalledRegion {
    public final RegionId regionId;
    public final RegionId parentRegionId;
    public final long sizeOnDiskInBytes;
    public InstalledRegionStatus status;
    int catalogVersion;

    InstalledRegion(RegionId regionId, RegionId parentRegionId, long sizeOnDiskInBytes, InstalledRegionStatus status, int catalogVersion) {
        this.regionId = regionId;
        this.parentRegionId = parentRegionId;
        this.sizeOnDiskInBytes = sizeOnDiskInBytes;
        this.status = status;
        this.catalogVersion = catalogVersion;
    }
}
