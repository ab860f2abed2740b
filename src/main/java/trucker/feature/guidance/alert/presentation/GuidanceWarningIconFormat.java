package trucker.feature.guidance.alert.presentation;

/**
 * Has no fields or methods, so any instance behaves the same.
 */
public final class GuidanceWarningIconFormat {
}
