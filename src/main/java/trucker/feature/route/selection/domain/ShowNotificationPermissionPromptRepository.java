package trucker.feature.route.selection.domain;

/**
 * Declares no members; the Impl exposes its LongDepot as a public field.
 */
public interface ShowNotificationPermissionPromptRepository {
}
