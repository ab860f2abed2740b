package trucker.common.place.presentation;

/**
 * Has no fields or methods, so its instances carry no state.
 */
public final class ListStringFormat {
}
