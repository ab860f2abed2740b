package org.koin.core.logger;

import androidx.core.viewtree.ViewTree;

public final class EmptyLogger extends Logger {
    public final int $r8$classId;

    public EmptyLogger(int i) {
        super(0, false);
        this.$r8$classId = i;
    }

    private final void display$org$koin$core$logger$EmptyLogger(Level level, String str) {
    }

    @Override // org.koin.core.logger.Logger
    public final void display(Level level, String str) {
        // Role 0 drops every message. Any other role filters by the stored level and sends the
        // message to ViewTree.
        switch (this.$r8$classId) {
            case 0:
                return;
            default:
                // Repeats the check in Logger.log, so direct calls to display are filtered too.
                if (((Level) this.level).compareTo(level) <= 0) {
                    switch (level.ordinal()) {
                        case 0:
                            ViewTree.logD(this, str);
                            return;
                        case 1:
                            ViewTree.logI(this, str);
                            return;
                        case 2:
                            return;
                        case 3:
                            ViewTree.logE(this, str);
                            return;
                        default:
                            return;
                    }
                }
                return;
        }
    }
}
