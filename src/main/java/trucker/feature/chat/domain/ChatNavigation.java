package trucker.feature.chat.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface ChatNavigation {

    void goBack();
}
