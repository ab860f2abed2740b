package trucker.library.intent.params.domain;

/**
 * Declares no members, so implementing it requires nothing.
 */
public interface IntentParamsNavigation {

}
