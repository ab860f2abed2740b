package trucker.feature.route.selection.domain;

/**
 * Declares no members; the Impl exposes its Timber$Forest as a public field.
 */
public interface ShowDieselPricesRepository {
}
