/*
 * Only the nested Store is defined here; it keeps the given DistanceRoomRepository in a final
 * field.
 */
package trucker.common.room.domain;

public final class DistanceUseCase {

    public static final class Store {

        public final DistanceRoomRepository repository;

        public Store(DistanceRoomRepository repository) {
            super();
            this.repository = repository;
        }

    }

}
