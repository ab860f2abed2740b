package trucker.app.system;

/**
 * The build's constants: this is a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
