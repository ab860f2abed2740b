// Stand-in for the HERE SDK: the small catalog of map regions (North America by state/province
// and a few European countries) and the record of what is installed on the device, shared by
// MapDownloader and MapUpdater for the life of the process.
package com.here.sdk.maploader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RegionCatalog {
    static final String CATALOG = "truck-map-catalog";
    /** The catalog version published now: 1, or a newer one named by the "here.map.catalog.version" setting (published after regions were installed). */
    static int latestVersion() { return Integer.getInteger("here.map.catalog.version", 1); }
    private static final long MB = 1024 * 1024;

    static final List<Region> REGIONS = new ArrayList<>();
    static final Map<RegionId, InstalledRegion> INSTALLED = new LinkedHashMap<>();
    static PersistentMapStatus status = PersistentMapStatus.OK;

    static {
        Region usa = add(null, 1, "United States", 0);
        add(usa, 11, "Texas", 820);
        add(usa, 12, "Illinois", 410);
        add(usa, 13, "Georgia", 380);
        add(usa, 14, "California", 960);
        add(usa, 15, "Colorado", 290);
        Region canada = add(null, 2, "Canada", 0);
        add(canada, 21, "Ontario", 520);
        add(canada, 22, "Quebec", 430);
        add(canada, 23, "British Columbia", 350);
        add(canada, 24, "Alberta", 300);
        Region europe = add(null, 3, "Europe", 0);
        add(europe, 31, "Germany", 1100);
        add(europe, 32, "France", 1050);
        add(europe, 33, "Poland", 540);
    }

    private RegionCatalog() {}

    private static Region add(Region parent, long id, String name, long megabytes) {
        Region r = new Region(id, name, megabytes * MB);
        if (parent == null) {
            REGIONS.add(r);
        } else {
            parent.childRegions.add(r);
            parent.sizeOnDiskInBytes += r.sizeOnDiskInBytes;
            parent.sizeOnNetworkInBytes += r.sizeOnNetworkInBytes;
        }
        return r;
    }

    static Region find(RegionId id) {
        for (Region r : REGIONS) {
            if (r.regionId.equals(id)) return r;
            for (Region c : r.childRegions) if (c.regionId.equals(id)) return c;
        }
        return null;
    }

    static RegionId parentOf(RegionId id) {
        for (Region r : REGIONS) for (Region c : r.childRegions) if (c.regionId.equals(id)) return r.regionId;
        return null;
    }
}
