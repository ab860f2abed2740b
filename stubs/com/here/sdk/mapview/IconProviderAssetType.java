// Stand-in for the HERE SDK: asset type of created icons.
package com.here.sdk.mapview;

public enum IconProviderAssetType { UI, MAP }
