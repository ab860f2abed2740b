/*
 * Builds a lifecycle log line naming the callback chosen by variant and the Bundle's string form.
 * The text is built only when invoke runs, from the values captured at construction.
 */
package trucker.library.activity.system;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;

public final class BundleLogMessage implements Function0 {
    // 0 restore, 1 save, anything else onCreate
    public final int variant;
    public final Bundle bundle;

    public BundleLogMessage(int variant, Bundle bundle) {
        this.variant = variant;
        this.bundle = bundle;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Bundle bundle = this.bundle;
        // A null bundle prints as null; for example, variant 1 with null gives
        // onSaveInstanceState(outState=null).
        switch (variant) {
            case 0:
                return "onRestoreInstanceState(savedInstanceState=" + bundle + ")";
            case 1:
                return "onSaveInstanceState(outState=" + bundle + ")";
            // Every variant other than 0 and 1, negatives included, yields the onCreate message.
            default:
                return "onCreate(savedInstanceState=" + bundle + ")";
        }
    }
}
