// Stand-in for the HERE SDK: thrown when an object cannot be created (missing credentials or
// engine, invalid geometry).
package com.here.sdk.core.errors;

public class InstantiationErrorException extends RuntimeException {
    public InstantiationErrorException(String message) { super(message); }
}
