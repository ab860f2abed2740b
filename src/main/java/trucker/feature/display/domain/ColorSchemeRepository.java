package trucker.feature.display.domain;

/**
 * Persists the chosen colour scheme. ColorSchemeRepositoryImpl implements it.
 */
public interface ColorSchemeRepository {



}
