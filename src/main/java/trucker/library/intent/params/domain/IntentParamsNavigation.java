package trucker.library.intent.params.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface IntentParamsNavigation {

    void popToMap();
}
