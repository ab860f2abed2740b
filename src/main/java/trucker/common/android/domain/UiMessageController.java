package trucker.common.android.domain;

/**
 * Empty interface; DisplaySnack casts it to UiMessageControllerImpl.
 */
public interface UiMessageController {
}
