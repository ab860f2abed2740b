package trucker.feature.heads.up.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface HeadsUpNavigation {

    void goBack();

    void mapSettingsNavigation();
}
