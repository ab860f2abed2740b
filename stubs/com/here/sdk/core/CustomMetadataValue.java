// Stand-in for the HERE SDK: an app value stored in map item metadata.
package com.here.sdk.core;

public interface CustomMetadataValue {
    String getTag();
}
