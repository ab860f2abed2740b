package trucker.common.guidance.data;

import trucker.common.guidance.domain.GuidanceActiveRepository;

/**
 * Has no state or members; it only fulfils the GuidanceActiveRepository type.
 */
public final class GuidanceActiveRepositoryImpl implements GuidanceActiveRepository {}
