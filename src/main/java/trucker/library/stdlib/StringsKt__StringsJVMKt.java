package trucker.library.stdlib;

import kotlin.text.StringsKt;

/**
 * The prefix test the app's Java converters call as StringsKt__StringsJVMKt.startsWith
 * (kotlin.text keeps that part of its facade package-private).
 */
public final class StringsKt__StringsJVMKt {
    private StringsKt__StringsJVMKt() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
