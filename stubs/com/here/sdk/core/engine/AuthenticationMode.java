// Stand-in for the HERE SDK: the access key pair the engine is created with.
package com.here.sdk.core.engine;

public final class AuthenticationMode {
    final String accessKeyId;
    final String accessKeySecret;

    private AuthenticationMode(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public static AuthenticationMode withKeySecret(String accessKeyId, String accessKeySecret) {
        return new AuthenticationMode(accessKeyId, accessKeySecret);
    }
}
