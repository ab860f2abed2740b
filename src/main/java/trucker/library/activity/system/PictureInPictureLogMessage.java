/*
 * Deferred log message for a picture-in-picture change; invoke returns text such as
 * onPictureInPictureModeChanged(isPiPMode=true) from the flag captured at construction.
 */
package trucker.library.activity.system;


import kotlin.jvm.functions.Function0;

public final class PictureInPictureLogMessage implements Function0 {
    public final boolean inPictureInPictureMode;

    public PictureInPictureLogMessage(boolean inPictureInPictureMode) {
        this.inPictureInPictureMode = inPictureInPictureMode;
    }

    @Override
    public final Object invoke() {
        return "onPictureInPictureModeChanged(isPiPMode=" + this.inPictureInPictureMode + ")";
    }
}
