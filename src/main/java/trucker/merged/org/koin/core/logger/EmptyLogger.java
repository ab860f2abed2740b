/*
 * A Koin logger that starts at level INFO and behaves according to its constructor argument: it
 * either discards every message, or passes messages at or above its stored level on to AppLog.
 */
package trucker.merged.org.koin.core.logger;

import org.koin.core.logger.*;

import trucker.library.logging.AppLog;

public final class EmptyLogger extends org.koin.core.logger.Logger {
    public final int $r8$classId;

    /**
     * The int only selects the behaviour used in display. The level is always set to INFO here and
     * can only be changed through the parent class.
     */
    public EmptyLogger(int i) {
        super(Level.INFO);
        this.$r8$classId = i;
    }

    private final void display$org$koin$core$logger$EmptyLogger(Level level, String str) {
    }

    @Override
    public final void display(Level level, String str) {
        // Role 0 drops every message. Any other role filters by the stored level and sends the
        // message to AppLog.
        switch (this.$r8$classId) {
            case 0:
                return;
            default:
                // Enum compareTo uses declaration order, so a message passes when the stored
                // level's ordinal is not greater than its own.
                if (getLevel().compareTo(level) <= 0) {
                    // Ordinals 0 to 3 go to logD, logI, logW and logE in turn. Any other ordinal
                    // is dropped without output.
                    switch (level.ordinal()) {
                        case 0:
                            AppLog.logD(this, str);
                            return;
                        case 1:
                            AppLog.logI(this, str);
                            return;
                        case 2:
                            AppLog.logW(this, str);
                            return;
                        case 3:
                            AppLog.logE(this, str);
                            return;
                        default:
                            return;
                    }
                }
                return;
        }
    }
}
