/*
 * Four named constants, each paired with a fixed lowercase string kept in value.
 */
package trucker.feature.voice.device;

public enum SuppressionReason {
	NOT_READY("not_ready"),
	IN_CALL("in_call"),
	LEVEL_DISABLED("level_disabled"),
	LEVEL_WARNING_ONLY("level_warning_only");

	public final String value;

	SuppressionReason(String value) {
		this.value = value;
	}
}
