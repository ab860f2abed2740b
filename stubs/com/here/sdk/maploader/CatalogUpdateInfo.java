// Stand-in for the HERE SDK: an installed map catalog that has a newer version.
package com.here.sdk.maploader;

public final class CatalogUpdateInfo {
    public final String catalogName;
    public final int installedVersion;
    public final int latestVersion;

    CatalogUpdateInfo(String catalogName, int installedVersion, int latestVersion) {
        this.catalogName = catalogName;
        this.installedVersion = installedVersion;
        this.latestVersion = latestVersion;
    }
}
