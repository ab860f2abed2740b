package trucker.feature.guidance.model;

/**
 * Guidance summary state, either Empty or Ready, with no payload.
 */
public interface GuidanceSummary {}
