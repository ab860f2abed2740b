package trucker.common.waypoint.domain;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.waypoint.data.WaypointRepositoryImpl;
import trucker.common.waypoint.model.WaypointEntry;
import trucker.library.architecture.domain.UseCase;

/**
 * The waypoint list of the route being defined. Every change writes a new list, never the held
 * one in place.
 */
public final class WaypointUseCase {

    /**
     * Use case bound to the WaypointRepository passed in at construction; the reference never changes
     * afterwards.
     */
    public static final class Append {
        public final WaypointRepository repository;

        public Append(WaypointRepository repository) {
            this.repository = repository;
        }

        /**
         * Inserts the entry after afterIndex; an index outside the list appends it at the end.
         */
        public final void invoke(WaypointEntry waypoint, int afterIndex) {
            List<WaypointEntry> list = new ArrayList<>(((WaypointRepositoryImpl) this.repository).values.getValue());
            list.add(afterIndex >= 0 && afterIndex < list.size() ? afterIndex + 1 : list.size(), waypoint);
            ((WaypointRepositoryImpl) this.repository).values.setValue(list);
        }
    }

    public static final class Load implements UseCase {
        public final WaypointRepository repository;

        public Load(WaypointRepository repository) {
            this.repository = repository;
        }

        /**
         * Returns the current list as a one-off snapshot. Later updates are not seen. Requires
         * WaypointRepositoryImpl.
         */
        @Override
        @org.jetbrains.annotations.NotNull
        public final List<WaypointEntry> invoke(Unit arg) {
            return ((WaypointRepositoryImpl) this.repository).values.getValue();
        }

        public final List<WaypointEntry> invoke() {
            return invoke(Unit.INSTANCE);
        }
    }

    /**
     * Use case bound to the WaypointRepository passed in at construction; the reference never changes
     * afterwards.
     */
    public static final class Move {
        public final WaypointRepository repository;

        public Move(WaypointRepository repository) {
            this.repository = repository;
        }

        /**
         * Moves the entry at fromIndex to just before the entry at toIndex; invalid indices change
         * nothing.
         */
        public final void invoke(int fromIndex, int toIndex) {
            ((WaypointRepositoryImpl) this.repository).move(fromIndex, toIndex);
        }

        /**
         * The two ways a waypoint moves in the list; each is a single value compared by identity.
         */
        public enum Direction {
            Up,
            Down
        }
    }

    public static final class Observe implements UseCase {
        public final WaypointRepository repository;

        public Observe(WaypointRepository repository) {
            this.repository = repository;
        }

        /**
         * Wraps the mutable values as a read-only StateFlow, so collectors can observe the list but
         * cannot set it.
         */
        @Override
        @org.jetbrains.annotations.NotNull
        public final kotlinx.coroutines.flow.StateFlow<List<WaypointEntry>> invoke(Unit arg) {
            return FlowKt.asStateFlow(((WaypointRepositoryImpl) this.repository).values);
        }

        public final kotlinx.coroutines.flow.StateFlow<List<WaypointEntry>> invoke() {
            return invoke(Unit.INSTANCE);
        }
    }

    /**
     * Use case bound to the WaypointRepository passed in at construction; the reference never changes
     * afterwards.
     */
    public static final class Prepend {
        public final WaypointRepository repository;

        public Prepend(WaypointRepository repository) {
            this.repository = repository;
        }

        /**
         * Puts the entry first, before every entry already in the list.
         */
        public final void invoke(WaypointEntry waypoint) {
            List<WaypointEntry> list = new ArrayList<>(((WaypointRepositoryImpl) this.repository).values.getValue());
            list.add(0, waypoint);
            ((WaypointRepositoryImpl) this.repository).values.setValue(list);
        }
    }

    /**
     * Use case bound to the WaypointRepository passed in at construction; the reference never changes
     * afterwards.
     */
    public static final class Remove {
        public final WaypointRepository repository;

        public Remove(WaypointRepository repository) {
            this.repository = repository;
        }

        /**
         * Drops the entry at index; an index outside the list changes nothing.
         */
        public final void invoke(int index) {
            List<WaypointEntry> list = new ArrayList<>(((WaypointRepositoryImpl) this.repository).values.getValue());
            if (index < 0 || index >= list.size()) return;
            list.remove(index);
            ((WaypointRepositoryImpl) this.repository).values.setValue(list);
        }
    }

    /**
     * Use case bound to the WaypointRepository passed in at construction; the reference never changes
     * afterwards.
     */
    public static final class Replace {
        public final WaypointRepository repository;

        public Replace(WaypointRepository repository) {
            this.repository = repository;
        }

        /**
         * Puts the entry in place of the one at index; an index outside the list changes nothing.
         */
        public final void invoke(WaypointEntry waypoint, int index) {
            List<WaypointEntry> list = new ArrayList<>(((WaypointRepositoryImpl) this.repository).values.getValue());
            if (index < 0 || index >= list.size()) return;
            list.set(index, waypoint);
            ((WaypointRepositoryImpl) this.repository).values.setValue(list);
        }
    }

    public static final class Reverse implements UseCase {
        public final WaypointRepository repository;

        public Reverse(WaypointRepository repository) {
            this.repository = repository;
        }

        /**
         * Writes a reversed copy back as the new state. An empty or one-item list keeps the same
         * order.
         */
        @Override
        public final Object invoke(Unit params) {
            WaypointRepositoryImpl repositoryImpl = (WaypointRepositoryImpl)this.repository;
            // reversed builds a new list, so the previous state object is left untouched.
            List reversed = CollectionsKt.reversed((List)repositoryImpl.values.getValue());
            repositoryImpl.values.setValue(reversed);
            return Unit.INSTANCE;
        }

        public final Object invoke() {
            return invoke(Unit.INSTANCE);
        }
    }

    public static final class Store implements UseCase {
        public final WaypointRepository repository;

        public Store(WaypointRepository repository) {
            this.repository = repository;
        }

        /**
         * Stores the given list as the new state through WaypointRepositoryImpl.values. The list is
         * not copied here.
         */
        public final void invoke(List parameter) {
            WaypointRepositoryImpl repositoryImpl = (WaypointRepositoryImpl)this.repository;
            repositoryImpl.values.setValue(parameter);
        }

        @Override
        public final Object invoke(Object input) {
            this.invoke((List)input);
            return Unit.INSTANCE;
        }
    }
}
