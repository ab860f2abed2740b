/*
 * Keeps the selected bottom bar tab in a public state flow that starts at null; selectItem
 * overwrites it, so collectors of values see each new choice.
 */
package trucker.app.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.app.domain.BottomNavigationRepository;
import trucker.feature.bottom.navigation.model.BottomNavItem;

public final class BottomNavigationRepositoryImpl implements BottomNavigationRepository {

    public final MutableStateFlow<BottomNavItem> values = StateFlowKt.MutableStateFlow(null);

    @Override
    public void selectItem(BottomNavItem item) {
        values.setValue(item);
    }
}
