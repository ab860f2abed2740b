package trucker.feature.truckspec.presentation;

/**
 * Has no fields or methods, so it carries no state.
 */
public final class TruckSpecIconFormat {
}
