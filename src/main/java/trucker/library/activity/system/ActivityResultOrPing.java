/*
 * Lazily builds the onActivityResult log text from the request code, result code and Intent given
 * to its constructor. The only constructor fixes variant at 0, so invoke takes the message branch,
 * and the string is made only when invoke runs.
 */
package trucker.library.activity.system;

import android.content.Intent;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builds the onActivityResult log message. (R8 merged this class with an HTTP/2 ping lambda of
 * OkHttp, a library internal that is left out.)
 */
public final class ActivityResultOrPing implements Function0 {
    /**
     * Selects the invoke branch; 0 is the only value the shown constructor sets.
     */
    public final int variant;
    public final int firstInt;
    public final Object payload;
    public final int secondInt;

    public ActivityResultOrPing(int requestCode, int resultCode, Intent data) {
        this.variant = 0;
        this.firstInt = requestCode;
        this.secondInt = resultCode;
        // The Intent is stored as Object, and invoke casts it back only in the variant 0 branch.
        this.payload = data;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        int second = this.secondInt;
        int first = this.firstInt;
        Object obj = this.payload;
        switch (variant) {
            case 0:
                Intent intent = (Intent) obj;
                // Example: requestCode 5, resultCode -1 and null data give
                // onActivityResult(requestCode=5, resultCode=-1, data=null), since appending a
                // null Object writes null.
                StringBuilder builder = new StringBuilder("onActivityResult(requestCode=").append(first).append(", resultCode=").append(second).append(", data=");
                builder.append(intent);
                builder.append(")");
                return builder.toString();
            // Any non-zero variant returns Unit instead of a String.
            default:
                return Unit.INSTANCE;
        }
    }

}
