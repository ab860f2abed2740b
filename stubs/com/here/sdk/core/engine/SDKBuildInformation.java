// Stand-in for the HERE SDK: version of the SDK in use.
package com.here.sdk.core.engine;

public final class SDKBuildInformation {
    public static final class Version {
        public final String versionName;

        Version(String versionName) { this.versionName = versionName; }
    }

    private SDKBuildInformation() {}

    public static Version sdkVersion() { return new Version("4-stand-in"); }
}
