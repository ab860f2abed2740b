/*
 * Stateless implementation of HeadsUpRepository with only a no-argument constructor, so all
 * instances behave alike.
 */
package trucker.feature.heads.up.data;

import trucker.feature.heads.up.domain.HeadsUpRepository;

public final class HeadsUpRepositoryImpl implements HeadsUpRepository {

    /**
     * Constructs an instance of `HeadsUpRepositoryImpl` which acts as the concrete
     * implementation of the {@link HeadsUpRepository} interface.
     */
    public HeadsUpRepositoryImpl() {}
}
