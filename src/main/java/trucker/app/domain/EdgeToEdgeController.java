package trucker.app.domain;

/**
 * Lets the current screen draw under the status bar and, for the bottom bar, under the navigation
 * bar.
 */
public interface EdgeToEdgeController {

    void setEdgeToEdgeEnabled(boolean edgeToEdge, boolean bottomNavigationEdgeToEdge);
}
