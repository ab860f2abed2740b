/*
 * Produces a log line for an Intent when invoke runs, choosing startActivity or onNewIntent
 * wording by variant.
 */
package trucker.library.activity.system;

import android.content.Intent;

import kotlin.jvm.functions.Function0;

public final class IntentLogMessage implements Function0 {
    // 0 builds the startActivity message, anything else the onNewIntent one
    public final int variant;
    public final Intent intent;

    public IntentLogMessage(int variant, Intent intent) {
        this.variant = variant;
        this.intent = intent;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Intent intent = this.intent;
        // Only variant 0 selects startActivity; any other value, such as 1 or -1, falls to
        // onNewIntent, and a null intent prints as null.
        switch (variant) {
            case 0:
                return "startActivity(intent=" + intent + ")";
            default:
                return "onNewIntent(intent=" + intent + ")";
        }
    }
}
