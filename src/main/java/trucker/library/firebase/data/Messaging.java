package trucker.library.firebase.data;

import kotlin.jvm.functions.Function0;

import org.koin.core.logger.Logger;

/**
 * Adds nothing to Logger; the function is passed unchanged to its constructor.
 */
public final class Messaging extends Logger {
    public Messaging(Function0 function0) {
        super(function0);
    }
}
