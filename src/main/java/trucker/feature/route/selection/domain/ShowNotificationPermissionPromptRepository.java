/*
 * A Long Depot declaring no members; ShowNotificationPermissionPromptRepositoryImpl implements it.
 */
package trucker.feature.route.selection.domain;

import trucker.library.depot.data.Depot;

public interface ShowNotificationPermissionPromptRepository extends Depot<Long> {
}
