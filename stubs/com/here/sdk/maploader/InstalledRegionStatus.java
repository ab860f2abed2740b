// Stand-in for the HERE SDK: state of an installed region.
package com.here.sdk.maploader;

public enum InstalledRegionStatus { INSTALLED, PENDING }
