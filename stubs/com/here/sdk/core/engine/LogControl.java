// Stand-in for the HERE SDK: console logging switch.
package com.here.sdk.core.engine;

public final class LogControl {
    static boolean loggingToConsole = true;

    private LogControl() {}

    public static void disableLoggingToConsole() { loggingToConsole = false; }
}
