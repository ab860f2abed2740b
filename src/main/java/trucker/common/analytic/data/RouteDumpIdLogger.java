package trucker.common.analytic.data;

public final class RouteDumpIdLogger {

    /**
     * Created once when the class initializes and shared by all callers.
     */
    public static final RouteDumpIdLogger$Companion Companion = new RouteDumpIdLogger$Companion();
}
