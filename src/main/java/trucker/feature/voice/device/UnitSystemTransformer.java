package trucker.feature.voice.device;

/**
 * Holds no fields or methods, so it carries no state.
 */
public final class UnitSystemTransformer {
}
