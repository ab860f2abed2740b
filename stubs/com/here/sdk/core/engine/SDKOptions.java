// Stand-in for the HERE SDK: options the engine is created with.
package com.here.sdk.core.engine;

public final class SDKOptions {
    public final AuthenticationMode authenticationMode;
    public String billingTag;
    public long cacheSizeInBytes;
    public boolean lowMemoryMode;

    public SDKOptions(AuthenticationMode authenticationMode) { this.authenticationMode = authenticationMode; }
}
