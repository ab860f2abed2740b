package com.facebook;

import kotlin.NoWhenBranchMatchedException;

/**
 * The throw that the app's Java files call as FacebookSdk$$ExternalSyntheticLambda1.m$1() (R8 had
 * outlined it into a synthetic class beside the Facebook SDK): a when/switch over a closed set met
 * a value it has no branch for. It always throws; a caller may still follow it with a return.
 */
public final class FacebookSdk$$ExternalSyntheticLambda1 {
    private FacebookSdk$$ExternalSyntheticLambda1() {
    }

    public static void m$1() {
        throw new NoWhenBranchMatchedException();
    }
}
